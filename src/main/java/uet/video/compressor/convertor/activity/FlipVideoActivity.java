/*
 * Previews one video from the device media store, lets the user rotate or mirror the preview view,
 * and hands the chosen transform to the naming screen for saving. onCreate reads the LocalMedia
 * extra first because initPlayer builds the content URI from its id. It then wires the buttons and
 * starts a progress loop that repeats every second. The seeking flag is shared between the seek
 * bar listener and updateProgress so the loop does not move the thumb during a drag. Rotation and
 * scale live only on the player view and are read back in openSaveScreen.
 */
package uet.video.compressor.convertor.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class FlipVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set true while the user's finger is on the seek bar; updateProgress skips moving the thumb
     * and the end-of-video check while it is true.
     */
    private boolean seeking = false;
    private LocalMedia media;
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private FrameLayout adContainer;
    ConstraintLayout rotateLeftButton;
    ConstraintLayout rotateRightButton;
    ConstraintLayout flipVerticalButton;
    ConstraintLayout flipHorizontalButton;
    private SeekBar seekBar;
    private TextView timeText;
    private AppCompatImageView playPauseButton;
    private Handler handler;
    /**
     * Reposts itself through handler every second from updateProgress; onDestroy removes it so the
     * loop stops with the screen.
     */
    private Runnable progressUpdater;
    /**
     * Elapsed-realtime moment of the last accepted save tap, used to drop taps that follow within
     * 800 ms.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flip_video_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Read before initPlayer runs, since the player's URI is built from this media's id.
        this.media = getIntent().getParcelableExtra("localMedia");
        setupActionBar(getSupportActionBar(), getString(R.string.title_activity_flip_video));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        initPlayer();
        adContainer = findViewById(R.id.adView);
        initBanner(adContainer);

        rotateLeftButton = findViewById(R.id.rotateLeftButton);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton = findViewById(R.id.rotateRightButton);
        rotateRightButton.setOnClickListener(this);

        flipHorizontalButton = findViewById(R.id.flipHorizontalButton);
        flipHorizontalButton.setOnClickListener(this);

        flipVerticalButton = findViewById(R.id.flipVerticalButton);
        flipVerticalButton.setOnClickListener(this);

        playPauseButton = findViewById(R.id.playPauseButton);
        timeText = findViewById(R.id.timeText);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar runs 0 to 100, so progress is a percentage of the duration:
                // progress 25 on a 120000 ms video seeks to 30000 ms.
                player.seekTo((seekBar.getProgress() * media.getDuration()) / 100);
                seeking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        handler = new Handler();
        progressUpdater = () -> {
            updateProgress();
        };
        // Starts the loop at once; seekBar, timeText and the player must already be set here
        // because updateProgress uses them.
        handler.postDelayed(progressUpdater, 0);
    }

    private void initPlayer() {
        try {
            this.playerView = findViewById(R.id.playerView);
            this.player = new ExoPlayer.Builder(this).build();
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            this.playerView.setPlayer(this.player);
            // The true argument lets the player handle audio focus itself.
            this.player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
            // Builds a content URI by appending the media id to the external video collection URI;
            // any exception in this setup is printed and swallowed.
            this.player.setMediaItem(MediaItem.fromUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.media.getId())));
            this.player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the ad callback a way to run the base back behaviour, since onBackPressed in this
     * class is overridden.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_lang, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Debounce: a tap at 10500 ms after one accepted at 10000 ms is swallowed, while one
            // at 10900 ms goes through. Swallowed taps still return true and do not move
            // lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                return true;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            openSaveScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause playback while the screen is in the background
        if (player.isPlaying()) {
            togglePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Passes the base back behaviour to showInterstitialAd as its callback instead of running
        // it directly.
        App.getInstance().showInterstitialAd(this, this::superBackPressed);
    }

    private void onNavigationClick(View view) {
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    private void onPlayPauseClick(View view) {
        togglePlayback();
    }

    private void updateProgress() {
        // Percentage of the current position: 30000 of 120000 gives 25. Because of truncation, 100
        // is reached only once the position reaches the duration. The thumb is left alone while
        // the user drags it.
        if (!seeking) {
            seekBar.setProgress((int) ((player.getCurrentPosition() * 100) / player.getDuration()));
        }
        timeText.setText(DateUtils.formatDurationTime(player.getCurrentPosition()));
        // When progress reaches 100 and the user is not dragging, playback is rewound to 0 and
        // togglePlayback switches whichever state isPlaying reports at that moment.
        if (!seeking && seekBar.getProgress() == 100) {
            player.seekTo(0);
            togglePlayback();
        }
        // Reschedules this method; without it the progress and time text would update only once.
        handler.postDelayed(progressUpdater, 1000);
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            playPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            player.play();
            playPauseButton.setImageResource(R.drawable.ic_pause);
        }
    }

    private void setupActionBar(ActionBar actionBar, String title) {
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flipHorizontalButton:
                // Multiplying by -1 mirrors the view; a second press brings the scale back to 1.
                playerView.setScaleX(playerView.getScaleX() * -1);
                return;
            case R.id.flipVerticalButton:
                playerView.setScaleY(playerView.getScaleY() * -1);
                return;
            case R.id.rotateLeftButton:
                // Rotation accumulates without wrapping: three left presses give -270, and four
                // right presses give 360.
                playerView.setRotation(playerView.getRotation() - 90);
                return;
            case R.id.rotateRightButton:
                playerView.setRotation(playerView.getRotation() + 90);
                return;
            default:
                return;
        }
    }

    @Override
    public void hideAdBanner() {
        try {
            findViewById(R.id.adView).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void showAdBanner() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void openSaveScreen() {
        // Refuses to save when nothing is changed. Any multiple of 360 counts as unrotated,
        // because 360 and -360 both leave a remainder of zero, so four presses in one direction
        // with no flips still shows the toast.
        if (playerView.getRotation() % 360.0f == 0.0f && playerView.getScaleX() == 1.0f && playerView.getScaleY() == 1.0f) {
            Toast.makeText(this, getString(R.string.please_select_the_flip_rotate_option), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, SavedNameActivity.class);
        ArrayList videos = new ArrayList();
        // The saved name is the flip prefix string, an underscore, then the current display name.
        this.media.setCustomFileName(getString(R.string.saved_flip_video_fname) + "_" + this.media.getDisplayFileName());
        videos.add(this.media);
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) videos.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 15);
        // The transform is sent as rotation, x scale and y scale joined by colons: one left
        // rotation plus a horizontal flip sends "-90:-1:1".
        intent.putExtra("ROTATE_FLIP", String.format("%d:%d:%d", (int) playerView.getRotation(), (int) playerView.getScaleX(), (int) playerView.getScaleY()));
        // The naming screen is started from the callback given to showInterstitialAd.
        App.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    private void launchIntent(final Intent intent) {
        startActivity(intent);
    }
}
