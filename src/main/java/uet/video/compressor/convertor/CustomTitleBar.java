/*
 * Picker title bar that inflates the app's ps_custom_title_bar layout in place of the library
 * default and exposes the inherited cancel text view.
 */
package uet.video.compressor.convertor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.widget.TitleBar;

public class CustomTitleBar extends TitleBar implements View.OnClickListener {

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.ps_custom_title_bar, this);
    }

    @Override
    public void setTitleBarStyle() {
        super.setTitleBarStyle();
    }

    /**
     * Returns tvCancel inherited from TitleBar rather than any view looked up in the custom layout
     * here.
     */
    @Override
    public TextView getTitleCancelView() {
        return tvCancel;
    }
}
