/*
 * Previews one video from the device media store with the sound muted, then sends it to the naming
 * screen with mute mode. onCreate reads the LocalMedia extra before initPlayer, which needs its
 * id. It then starts a progress loop that runs every second until onDestroy removes it. The
 * seeking flag, set by the seek bar listener, keeps that loop from moving the thumb during a drag.
 * The save menu item is debounced and opens the naming screen from an interstitial callback.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class MuteVideoActivity extends BaseActivity {
    /**
     * True from touch down to touch up on the seek bar; read by updateProgress.
     */
    private boolean seeking = false;
    private LocalMedia media;
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private FrameLayout adContainer;
    private SeekBar seekBar;
    private TextView timeText;
    private AppCompatImageView playPauseButton;
    private Handler handler;
    private Runnable progressUpdater;
    /**
     * Time of the last accepted save tap, in elapsed-realtime milliseconds.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be read before initPlayer, which builds the media URI from this item's id.
        this.media = getIntent().getParcelableExtra("localMedia");
        setupActionBar(getSupportActionBar(), getString(R.string.mute_video_title));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        initPlayer();
        adContainer = findViewById(R.id.adView);
        initBanner(adContainer);

        playPauseButton = findViewById(R.id.playPauseButton);
        timeText = findViewById(R.id.timeText);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is a percentage: 40 on a 90000 ms video seeks to 36000 ms.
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
        // A zero delay runs the first update right away; it reads the seek bar and time text found
        // just above.
        handler.postDelayed(progressUpdater, 0);
    }

    private void initPlayer() {
        try {
            this.playerView = findViewById(R.id.playerView);
            this.player = new ExoPlayer.Builder(this).build();
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            this.playerView.setPlayer(this.player);
            this.player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true);
            // The URI is the external video collection URI with the media id appended.
            this.player.setMediaItem(MediaItem.fromUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.media.getId())));
            // Volume 0 mutes only this preview player.
            this.player.setVolume(0.0f);
            // Any exception in this setup is printed and swallowed.
            this.player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the ad callback a path to the base back behaviour, since onBackPressed is overridden
     * here.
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
            // Taps within 800 ms of the last accepted one are swallowed: a tap at 10000 ms
            // followed by one at 10600 ms drops the second. A swallowed tap leaves lastClickTime
            // unchanged.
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
        App.getInstance().showInterstitialAd(this, this::superBackPressed);
    }

    private void onNavigationClick(View view) {
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    private void onPlayPauseClick(View view) {
        togglePlayback();
    }

    private void updateProgress() {
        // Percentage of the current position: 45000 of 90000 gives 50. The value 100 is reached
        // only once the position reaches the duration. The thumb is left alone while the user
        // drags it.
        if (!seeking) {
            seekBar.setProgress((int) ((player.getCurrentPosition() * 100) / player.getDuration()));
        }
        timeText.setText(DateUtils.formatDurationTime(player.getCurrentPosition()));
        // At 100 the video is rewound and togglePlayback flips the state isPlaying reports at that
        // moment; this is skipped while the user is dragging.
        if (!seeking && seekBar.getProgress() == 100) {
            player.seekTo(0);
            togglePlayback();
        }
        // Reposting itself keeps the loop alive until onDestroy removes the callback.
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
        Intent intent = new Intent(this, SavedNameActivity.class);
        ArrayList mediaList = new ArrayList();
        String displayFileName = this.media.getDisplayFileName();
        // Below Android Q the display name is replaced with a timestamp; from Q up the display
        // name is kept as is.
        if (LocaleUtils.isBelowAndroidQ()) {
            Calendar now = Calendar.getInstance();
            // The format is year, month and day joined by underscores, then hour, minute and
            // second run together, with each part after the year padded to two digits. Calendar
            // months start at 0, hence the +1, so March gives "03".
            displayFileName = now.get(Calendar.YEAR) + "_" + StringUtils.leftPad("" + (now.get(Calendar.MONTH) + 1), 2, '0') + "_" + StringUtils.leftPad("" + now.get(Calendar.DAY_OF_MONTH), 2, '0') + "_" + StringUtils.leftPad("" + now.get(Calendar.HOUR_OF_DAY), 2, '0') + StringUtils.leftPad("" + now.get(Calendar.MINUTE), 2, '0') + StringUtils.leftPad("" + now.get(Calendar.SECOND), 2, '0');
        }
        this.media.setCustomFileName(displayFileName);
        mediaList.add(this.media);
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) mediaList.toArray(new LocalMedia[0]));
        // Passes mode 17, with no rotate or flip extra, to the naming screen.
        intent.putExtra("COMPRESS_MODE", 17);
        // The naming screen is started from the callback given to showInterstitialAd.
        App.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    private void launchIntent(final Intent intent) {
        startActivity(intent);
    }
}
