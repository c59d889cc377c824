/*
 * Previews one LocalMedia from the "localMedia" extra in an ExoPlayer before passing it on for
 * reversal. The player reads the video from MediaStore by id. A Handler reposts updateProgress
 * every second from onCreate until onDestroy removes it and releases the player. The seek bar
 * holds a 0 to 100 percentage of the duration, and a flag marks when the user is dragging so
 * polling does not fight the touch. The Next menu item sends the renamed item, mode 16 and the
 * mute choice to SavedNameActivity after an interstitial.
 */
package uet.video.compressor.convertor.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.billing.AppPrefs;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class ReverseVideoActivity extends BaseActivity {
    private ExoPlayer player;
    private AppCompatImageView playButton;
    private TextView timeText;
    private SeekBar seekBar;
    private StyledPlayerView playerView;
    private LocalMedia media;
    /**
     * True while the user drags the seek bar; updateProgress then leaves the thumb and the looping
     * alone.
     */
    private boolean seeking = false;
    private Runnable progressRunnable;
    private Handler handler;
    private AppCompatCheckBox muteCheckBox;
    private FrameLayout adContainer;
    /**
     * Volume captured on the first mute toggle; 0 means it has not been captured yet.
     */
    private float savedVolume;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hqvideo_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The item must carry a MediaStore video id, which initPlayer uses to build the content
        // URI.
        media = getIntent().getParcelableExtra("localMedia");
        setActionBarTitle(getSupportActionBar(), getString(R.string.reverse_video));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        initPlayer();
        adContainer = findViewById(R.id.banner_container);

        loadDefaultBanner(adContainer);
        muteCheckBox = findViewById(R.id.mute_checkbox);
        playButton = findViewById(R.id.play_button);
        timeText = findViewById(R.id.txt_time_end);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the percentage back to milliseconds using the item's own duration: 40 on a
                // 90000 ms video seeks to 36000 ms. The multiplication is done in long because
                // getDuration returns long.
                player.seekTo((seekBar.getProgress() * ReverseVideoActivity.this.media.getDuration()) / 100);
                seeking = false;
            }
        });
        muteCheckBox.setOnCheckedChangeListener(this::onMuteToggled);
        playButton.setOnClickListener(this::onPlayButtonClick);
        handler = new Handler();
        progressRunnable = this::updateProgress;

        // Starts polling at once; updateProgress reposts itself after that.
        handler.postDelayed(progressRunnable, 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground and shows the play icon, so the next tap
        // resumes.
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    private void initPlayer() {
        try {
            playerView = findViewById(R.id.playerView);
            player = new ExoPlayer.Builder(this).build();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build();
            // Passing true lets the player manage audio focus, pausing when another app takes it.
            player.setAudioAttributes(audioAttributes, true);
            MediaItem mediaItem = MediaItem.fromUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.media.getId()));
            player.setMediaItem(mediaItem);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNavigationClick(View view) {
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    private void onMuteToggled(CompoundButton compoundButton, boolean muted) {
        if (savedVolume == 0f) {
            savedVolume = player.getVolume();
        }
        // Unmuting restores the captured level rather than a fixed volume.
        player.setVolume(muted ? 0f : savedVolume);
    }

    private void onPlayButtonClick(View view) {
        togglePlayback();
    }

    /**
     * Progress is a percentage of the player's duration: 30000 ms of 120000 ms gives 25. The thumb
     * is left alone while the user drags it.
     */
    private void updateProgress() {
        if (!seeking) {
            seekBar.setProgress((int) ((player.getCurrentPosition() * 100L) / player.getDuration()));
        }
        timeText.setText(DateUtils.formatDurationTime(player.getCurrentPosition()));
        // A value of 100 means the position has reached the duration. The player has ended and is
        // no longer playing, so togglePlayback starts it again from zero and the preview loops.
        if (!seeking && seekBar.getProgress() == 100) {
            player.seekTo(0L);
            togglePlayback();
        }
        // Reposts every second; onDestroy must remove this callback.
        handler.postDelayed(progressRunnable, 1000L);
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_play);
        } else {
            player.play();
            playButton.setImageResource(R.drawable.ic_pause);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hqvideo_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_next) {
            // Ignores taps within 800 ms of the last one, so the next screen is not opened twice.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800L) {
                return true;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            openSavedNameScreen();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setActionBarTitle(ActionBar actionBar, String title) {
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideAdView() {
        try {
            FrameLayout adContainer = findViewById(R.id.banner_container);
            adContainer.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void showAdView() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                FrameLayout adContainer = findViewById(R.id.banner_container);
                adContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        App.getInstance().showInterstitialAd(this, this::exitActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback before release stops updateProgress from reaching the released
        // player.
        handler.removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
        }
    }

    private void exitActivity() {
        // Calls the inherited back handling so the ad callback finishes normally instead of
        // re-entering this class's override.
        super.onBackPressed();
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public void openSavedNameScreen() {
        Intent intent = new Intent(this, SavedNameActivity.class);
        List mediaList = new ArrayList();
        // Renames the shared item in place, prefixing the reverse label and an underscore to its
        // display name.
        media.setCustomFileName(getString(R.string.reverse) + "_" + media.getDisplayFileName());
        mediaList.add(media);
        // Passed as a one-element array under the same extra name that ResultActivity reads.
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) mediaList.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 16);
        intent.putExtra("MUTE_AUDIO", muteCheckBox.isChecked());
        // The intent is started only after the interstitial finishes.
        App.getInstance().showInterstitialAd(this, () -> this.launchIntent(intent));
    }
}
