/*
 * Plays the media whose Uri string arrives under "uri" with an ExoPlayer that starts at once in
 * onCreate. onPause records whether playback was requested and pauses; onResume restarts only if
 * it was. onDestroy releases the player. Close and back both pass through an interstitial ad
 * before leaving.
 */
package uet.video.compressor.convertor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class PlayVideoActivity extends BaseActivity {
    /**
     * Built in onCreate; onPause and onResume use it without a null check, so they rely on
     * onCreate having run to that point.
     */
    private ExoPlayer player;
    /**
     * Whether the video was playing when the screen was paused, so resuming plays it again.
     */
    private boolean resumePlaying;

    private FrameLayout adContainer;

    private void handleBackPressed() {
        super.onBackPressed();
    }

    private void onCloseClicked(View view) {
        // finish happens only when the ad step calls back.
        App.getInstance().showInterstitialAd(this, () -> {
            finish();
        });
    }

    @Override
    public void hideAds() {
        try {
            findViewById(R.id.layoutAdsNative).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void showAds() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.layoutAdsNative).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs in the ad callback through handleBackPressed, which
        // bypasses this override.
        App.getInstance().showInterstitialAd(this, () -> {
            handleBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // A missing extra gives null, and Uri.parse(null) then throws a NullPointerException.
        String uriString = getIntent().getStringExtra("uri");
        // play video
        StyledPlayerView playerView = findViewById(R.id.player_view);
        player = new ExoPlayer.Builder(getApplicationContext())
                        .build();
        playerView.setPlayer(player);
        // Build the media item
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(uriString));
        // Set the media item
        player.setMediaItem(mediaItem);
        // Prepare and play
        player.prepare();
        // On the first onResume, resumePlaying is still false, but this call has already started
        // playback, so it carries on.
        player.play();

        adContainer = findViewById(R.id.layoutAdsNative);
        loadAd(adContainer);

        findViewById(R.id.btnClose).setOnClickListener(v -> {
            onCloseClicked(v);
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // getPlayWhenReady is true even while buffering, so a video that was loading also resumes;
        // one the user paused stays paused.
        resumePlaying = player.getPlayWhenReady();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePlaying) {
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from release is swallowed, so teardown always completes.
        if (player != null) {
            try{
                player.release();
            } catch (Exception e) {
            }
        }
    }
}
