/*
 * Only the play/pause button is shown, and it stays visible; ExoPlayer's view also has a seek bar,
 * time labels, previous, next, rewind and fast-forward buttons, and hides itself after a timeout.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2's PlayerControlView: the controller's play/pause button (content
 * description "Play" or "Pause", as in the library), which plays, pauses and restarts the player.
 */
public class PlayerControlView extends FrameLayout {
    private final ImageButton playPauseButton;
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            updatePlayPauseButton();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updatePlayPauseButton();
        }
    };
    private Player player;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPauseButton = new ImageButton(context);
        playPauseButton.setOnClickListener(v -> dispatchPlayPause());
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updatePlayPauseButton();
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(listener);
        this.player = player;
        if (player != null) player.addListener(listener);
        updatePlayPauseButton();
    }

    public Player getPlayer() {
        return player;
    }

    private boolean shouldShowPauseButton() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    private void dispatchPlayPause() {
        if (player == null) return;
        if (shouldShowPauseButton()) {
            player.pause();
            return;
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    private void updatePlayPauseButton() {
        boolean pause = shouldShowPauseButton();
        playPauseButton.setImageResource(pause ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(pause ? "Pause" : "Play");
    }
}
