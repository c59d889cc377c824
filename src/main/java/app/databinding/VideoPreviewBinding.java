/*
 * Declares the fourteen views of a video-preview layout as public final fields, so callers reach
 * them without searching the view tree. The only constructor passes the binding component, root
 * and local field count to ViewDataBinding and stores each view once. VideoPreviewBindingImpl
 * supplies the views after looking them up.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class VideoPreviewBinding extends ViewDataBinding {
    public final ImageView coverImage;

    public final LinearLayout controlsLayout;

    public final FrameLayout playerContainer;

    public final ImageView fullscreenButton;

    public final ImageView muteButton;

    public final LinearLayout bottomBar;

    public final TextView titleText;

    public final LinearLayout sideBar;

    public final LinearLayout actionBar;

    /**
     * ExoPlayer's PlayerView, unlike the StyledPlayerView held by PlayerControlsBinding.
     */
    public final PlayerView playerView;

    public final TextView durationText;

    public final LinearLayout progressLayout;

    public final LinearLayout toolbarLayout;

    public final FrameLayout overlayContainer;

    /**
     * Six LinearLayout, three ImageView, two FrameLayout and two TextView parameters share types,
     * so a swapped pair still compiles. Only the argument order decides which view each field
     * holds.
     */
    protected VideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView coverImage, LinearLayout controlsLayout, FrameLayout playerContainer,
                                  ImageView fullscreenButton, ImageView muteButton, LinearLayout bottomBar,
                                  TextView titleText, LinearLayout sideBar, LinearLayout actionBar, PlayerView playerView,
                                  TextView durationText, LinearLayout progressLayout, LinearLayout toolbarLayout,
                                  FrameLayout overlayContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.controlsLayout = controlsLayout;
        this.playerContainer = playerContainer;
        this.fullscreenButton = fullscreenButton;
        this.muteButton = muteButton;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.sideBar = sideBar;
        this.actionBar = actionBar;
        this.playerView = playerView;
        this.durationText = durationText;
        this.progressLayout = progressLayout;
        this.toolbarLayout = toolbarLayout;
        this.overlayContainer = overlayContainer;
    }
}
