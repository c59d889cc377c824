/*
 * Holds the title and subtitle TextViews of a two-line layout as public final fields, set once in
 * the constructor. Both parameters are TextViews, so only their order decides which view each
 * field gets.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
    public final TextView titleText;

    public final TextView subtitleText;

    protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
