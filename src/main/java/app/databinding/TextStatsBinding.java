/*
 * Holds the four TextViews of a text-stats layout as public final fields, set once by the
 * constructor from views its subclass finds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextStatsBinding extends ViewDataBinding {
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView countText;

    public final TextView hintText;

    /**
     * All four parameters are TextViews, so a swapped argument still compiles; their order alone
     * decides which view each field gets.
     */
    protected TextStatsBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
            TextView subtitleText, TextView countText, TextView hintText) {

        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.hintText = hintText;
    }
}
