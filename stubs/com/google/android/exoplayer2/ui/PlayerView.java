package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Stand-in for ExoPlayer 2's PlayerView: a video surface in an aspect-ratio frame and a controller.
 * As on a device, the video's size reaches the frame once the surface is laid out and the first
 * frame is shown, which lays the view out again.
 */
public class PlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final PlayerControlView controller;
    private Player player;
    private final Player.Listener sizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (isLaidOut()) showVideoSize();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only subscribes to size changes and hands the player to the controller; unlike ExoPlayer's
     * PlayerView, it never attaches its surface to the player and does not check that it runs on
     * the main thread.
     */
    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(sizeListener);
        this.player = player;
        if (player != null) player.addListener(sizeListener);
        controller.setPlayer(player);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) post(this::showVideoSize);
    }

    private void showVideoSize() {
        VideoSize size = player == null ? VideoSize.UNKNOWN : player.getVideoSize();
        // Uses width over height alone; ExoPlayer's PlayerView also scales this by the pixel
        // aspect ratio.
        if (size.height > 0) contentFrame.setAspectRatio(size.width / (float) size.height);
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }
}
