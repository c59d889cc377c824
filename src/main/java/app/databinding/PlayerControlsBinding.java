/*
 * Declares the fifteen views of a player-controls layout as public final fields so callers can
 * reach them without searching the view tree. The only constructor passes the binding component,
 * root view and local field count to ViewDataBinding. It then stores each view once.
 * PlayerControlsBindingImpl looks up the views and supplies them in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

public abstract class PlayerControlsBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;

    public final ImageView coverImage;

    public final FrameLayout thumbnailContainer;

    public final ImageView closeButton;

    public final TextView titleText;

    public final AppCompatCheckBox selectCheckBox;

    public final MaterialButton confirmButton;

    public final StyledPlayerView playerView;

    public final ProgressBar loadingProgress;

    public final Spinner filterSpinner;

    public final TextView nameText;

    public final TextView sizeText;

    public final TextView dateText;

    public final LinearLayout footerLayout;

    public final RelativeLayout overlayLayout;

    /**
     * Four TextView, two LinearLayout and two ImageView parameters share a type, so a swapped pair
     * still compiles. Only the argument order decides which view each field holds, and it must
     * match the casts in PlayerControlsBindingImpl.
     */
    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout contentLayout, ImageView coverImage, FrameLayout thumbnailContainer,
                                    ImageView closeButton, TextView titleText, AppCompatCheckBox selectCheckBox,
                                    MaterialButton confirmButton, StyledPlayerView playerView, ProgressBar loadingProgress,
                                    Spinner filterSpinner, TextView nameText, TextView sizeText, TextView dateText,
                                    LinearLayout footerLayout, RelativeLayout overlayLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.thumbnailContainer = thumbnailContainer;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.selectCheckBox = selectCheckBox;
        this.confirmButton = confirmButton;
        this.playerView = playerView;
        this.loadingProgress = loadingProgress;
        this.filterSpinner = filterSpinner;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.footerLayout = footerLayout;
        this.overlayLayout = overlayLayout;
    }
}
