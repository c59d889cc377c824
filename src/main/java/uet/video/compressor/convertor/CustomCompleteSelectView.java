/*
 * Swaps the picker's complete-selection widget layout for ps_custom_complete_selected_layout;
 * styling still comes entirely from CompleteSelectView.
 */
package uet.video.compressor.convertor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.luck.picture.lib.widget.CompleteSelectView;

public class CustomCompleteSelectView extends CompleteSelectView {
    public CustomCompleteSelectView(Context context) {
        super(context);
    }

    public CustomCompleteSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCompleteSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LayoutInflater with this view as root attaches the inflated children directly to it.
     */
    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.ps_custom_complete_selected_layout, this);
    }

    /**
     * Only delegates to the parent, so the default style logic applies unchanged.
     */
    @Override
    public void setCompleteSelectViewStyle() {
        super.setCompleteSelectViewStyle();
    }
}
