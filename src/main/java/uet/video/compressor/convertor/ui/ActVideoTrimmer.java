/*
 * Plays a selected video and lets the user pick a start and end point in whole seconds on a range
 * seekbar, shows eight thumbnails, and hands the selection to SavedNameActivity. onCreate sets the
 * layout and toolbar and reads the media. onPostCreate binds views, creates the player and starts
 * loadVideoUri on a background thread, which builds a MediaStore Uri and posts onMediaReady to the
 * UI thread. onMediaReady computes the duration, reads trim settings, loads the source, requests
 * thumbnails and configures the seekbars, in that order. The range listener writes rangeStart and
 * rangeEnd, and the once-per-second progressUpdater, the play toggle and the save step all read
 * them. Saving and going back both wait for an interstitial ad before continuing.
 */
package uet.video.compressor.convertor.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.billing.AppPrefs;
import app.billing.DurationMode;
import app.billing.DurationConfig;
import app.billing.TimeFormatter;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.BaseActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalRangeSeekbar;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalSeekbar;

public class ActVideoTrimmer extends BaseActivity {
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private ImageView playButton;
    private CrystalRangeSeekbar rangeSeekbar;
    private TextView startText, endText, durationText;
    private CrystalSeekbar progressSeekbar;
    private ProgressBar loadingIndicator;
    private ImageView[] thumbnailViews;
    /**
     * Selection bounds in seconds. They start at 0 and the value chosen in setupRangeSeekbars, and
     * onRangeChanged updates them on every drag.
     */
    private long rangeStart = 0, rangeEnd = 0;
    /**
     * All values are in seconds, as used by the seekbars. currentPositionSeconds is refreshed only
     * by progressUpdater, so togglePlayback sees a value up to one second old.
     */
    private long durationSeconds, defaultEndTime, currentPositionSeconds, defaultStartTime, startLimit, endLimit;
    private boolean hideSeekbar, keepAudio, playbackEnded;
    private Handler handler;
    /**
     * Time of the last accepted save tap, on the elapsedRealtime clock, used for the 800 ms
     * debounce.
     */
    private long lastClickTime = 0;
    private LocalMedia media;
    /**
     * Set from DurationMode.DEFAULT's ordinal. Values 1, 2 and 3 select special branches in
     * setupRangeSeekbars, and any other value takes the default branch.
     */
    private int trimMode;
    private Uri videoUri;
    private boolean canTrim = true;
    private MenuItem saveMenuItem;
    private FrameLayout adContainer;

    /**
     * Builds the video Uri on a background thread, then sets up the player and seekbars on the UI thread.
     */
    private void prepareVideoInBackground() {

        try {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(this::loadVideoUri);
            // The one task still runs; the thread ends after it.
            executorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called in trimMode 3. A selection no longer than endLimit seconds gets a white save
     * icon. For example, with endLimit 30, a 5..40 selection is 35 s, so the icon turns grey and
     * canTrim becomes false. The method does nothing until onPrepareOptionsMenu has stored the
     * menu item.
     */
    private void updateSaveIconTint(long startTime, long endTime) {
        try {
            if (saveMenuItem == null)
                return;
            if (endTime - startTime <= endLimit) {
                saveMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.white),
                        PorterDuff.Mode.SRC_IN));
                canTrim = true;
            } else {
                saveMenuItem.getIcon().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(this, R.color.md_grey_500),
                        PorterDuff.Mode.SRC_IN));
                canTrim = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both seekbars span 0..durationSeconds, and the right thumb starts at the end. Each branch
     * also sets rangeEnd so that playback limits and saving are valid before the user touches the
     * bar.
     */
    private void setupRangeSeekbars() {
        rangeSeekbar.setVisibility(View.VISIBLE);
        startText.setVisibility(View.VISIBLE);
        endText.setVisibility(View.VISIBLE);
        progressSeekbar.setMaxValue(durationSeconds).apply();
        rangeSeekbar.setMaxValue(durationSeconds).apply();
        rangeSeekbar.setMaxStartValue(durationSeconds).apply();

        if (trimMode == 1) {
            rangeSeekbar.setFixGap(defaultStartTime).apply();
            rangeEnd = durationSeconds;
        } else if (trimMode == 2) {
            rangeSeekbar.setMaxStartValue(defaultEndTime);
            rangeSeekbar.setGap(defaultEndTime).apply();
            rangeEnd = durationSeconds;
        } else if (trimMode == 3) {
            rangeSeekbar.setMaxStartValue(endLimit);
            rangeSeekbar.setGap(startLimit).apply();
            rangeEnd = endLimit;
        } else {
            // Default mode passes 2 to setGap and selects the whole video.
            rangeSeekbar.setGap(2).apply();
            rangeEnd = durationSeconds;
        }

        if (hideSeekbar) {
            progressSeekbar.setVisibility(View.GONE);
        }

        // The final-value listener only restores the progress bar; the change listener tracks
        // every intermediate value.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> onRangeFinalChanged(minValue, maxValue));
        rangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> onRangeChanged(minValue, maxValue));
        progressSeekbar.setOnSeekbarFinalValueListener(num -> onSeekbarFinalChanged(num));
    }

    private void configureActionBar(ActionBar actionBar, String title) {
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.trim_video));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMediaSource(Uri videoUri) {
        try {
            // Progressive source over the MediaStore content Uri. setPlayWhenReady(true) starts
            // playback as soon as the player is ready.
            DefaultDataSource.Factory factory = new DefaultDataSource.Factory(this);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(videoUri));
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    playButton.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    switch (state) {
                        // Each READY state clears the ended flag and calls startProgressUpdates.
                        case Player.STATE_READY:
                            playbackEnded = false;
                            startProgressUpdates();
                            playButton.setVisibility(View.GONE);
                            break;
                        // The ended flag makes the next play tap restart from rangeStart instead
                        // of toggling.
                        case Player.STATE_ENDED:
                            playButton.setVisibility(View.VISIBLE);
                            playbackEnded = true;
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createPlayer() {
        try {
            player = new ExoPlayer.Builder(this).build();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            AudioAttributes audioAttributes =
                    new AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .build();
            // Passing true lets the player manage audio focus for movie content.
            player.setAudioAttributes(audioAttributes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A zero from the config falls back to durationSeconds. This is why the method must run after
     * onMediaReady has set durationSeconds. Without that order the fallback would be 0.
     */
    private void readTrimParameters() {
        try {
            trimMode = DurationMode.DEFAULT.ordinal();
            DurationConfig trimmerConfig = new DurationConfig();

            hideSeekbar = trimmerConfig.trimmed;
            keepAudio = trimmerConfig.keepAudio;
            defaultStartTime = trimmerConfig.maxMillis;
            defaultStartTime = defaultStartTime == 0 ? durationSeconds : defaultStartTime;
            defaultEndTime = trimmerConfig.minMillis;
            defaultEndTime = defaultEndTime == 0 ? durationSeconds : defaultEndTime;
            // startLimit and endLimit are read only in mode 3 and otherwise keep their default of
            // 0.
            if (trimMode == 3) {
                startLimit = trimmerConfig.segments[0];
                endLimit = trimmerConfig.segments[1];
                startLimit = startLimit == 0 ? durationSeconds : startLimit;
                endLimit = endLimit == 0 ? durationSeconds : endLimit;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back navigation happens only in the ad's continuation, after the interstitial is
        // dismissed or skipped.
        App.getInstance().showInterstitialAd(this, this::callSuperBackPressed);
    }

    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_trimmer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        media = getIntent().getParcelableExtra("localMedia");
        configureActionBar(getSupportActionBar(), getString(R.string.trim_video));
        toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked(v));
        adContainer = findViewById(R.id.ad_view_container);
        loadBannerAd(adContainer);
    }

    private void onNavigateUpClicked(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu_trimmer, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first. deleteFile then removes "temp_file" from the app's private
        // files, and removing the updater stops its self-rescheduling loop.
        if (player != null)
            player.release();
        deleteFile("temp_file");
        stopProgressUpdates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_save) {

            // Taps less than 800 ms after the last accepted one are swallowed. For example, taps
            // at 0 ms and 500 ms save once. lastClickTime moves only on accepted taps.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                return true;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            saveTrimmedVideo();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing leaves progressUpdater scheduled: it returns early while paused but still
        // reposts itself.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // Views are bound here rather than in onCreate. The handler is created on the main thread
        // before any player event can call startProgressUpdates.
        super.onPostCreate(savedInstanceState);

        playerView = findViewById(R.id.player_view);
        playButton = findViewById(R.id.icon_play);
        rangeSeekbar = findViewById(R.id.rangeSeekbar);
        startText = findViewById(R.id.text_start);
        durationText = findViewById(R.id.text_duration);
        endText = findViewById(R.id.text_end);
        progressSeekbar = findViewById(R.id.progress_seekbar);
        loadingIndicator = findViewById(me.zhanghai.android.materialprogressbar.R.id.progress_circular);

        thumbnailViews = new ImageView[]{
                findViewById(R.id.thumb1),
                findViewById(R.id.thumb2),
                findViewById(R.id.thumb3),
                findViewById(R.id.thumb4),
                findViewById(R.id.thumb5),
                findViewById(R.id.thumb6),
                findViewById(R.id.thumb7),
                findViewById(R.id.thumb8)
        };

        handler = new Handler();

        createPlayer();

        prepareVideoInBackground();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached so updateSaveIconTint can recolour the save icon.
        saveMenuItem = menu.findItem(R.id.nav_save);
        return super.onPrepareOptionsMenu(menu);
    }

    private void onMediaReady() {

        loadingIndicator.setVisibility(View.GONE);
        // Integer division drops partial seconds, e.g. 65400 ms becomes 65 s.
        durationSeconds = media.getDuration() / 1000;
        durationText.setText(getString(R.string.duration) + ": " + TimeFormatter.formatShort(durationSeconds));
        playButton.setOnClickListener(v -> onPlayButtonClicked(v));

        View surfaceView = playerView.getVideoSurfaceView();
        // requireNonNull throws if the player view has no surface view yet.
        Objects.requireNonNull(surfaceView).setOnClickListener(view -> onVideoSurfaceClicked(view));

        // Order matters: trim parameters need durationSeconds, and setupRangeSeekbars needs the
        // trim parameters.
        readTrimParameters();

        loadMediaSource(videoUri);

        generateThumbnails();

        setupRangeSeekbars();

    }

    private void onPlayButtonClicked(View view) {
        togglePlayback();
    }

    private void onVideoSurfaceClicked(View view) {
        togglePlayback();
    }

    /**
     * Runs on the executor thread. It touches no views and hands the UI work back to the main
     * thread.
     */
    private void loadVideoUri() {
        videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId());

        runOnUiThread(() -> onMediaReady());
    }

    private void onRangeFinalChanged(Number minValue, Number maxValue) {

        if (!hideSeekbar) {
            progressSeekbar.setVisibility(View.VISIBLE);
        }
    }

    private void onRangeChanged(Number minValue, Number maxValue) {
        // The widget delivers Long values here; any other Number type would fail the cast.
        long currentStart = (Long) minValue;
        long currentEnd = (Long) maxValue;

        // Playback seeks only when the start thumb moved, so dragging just the end thumb does not
        // jump the video. The progress bar is hidden during the drag.
        if (rangeStart != currentStart) {
            seekPlayerTo((Long) minValue);
            if (!hideSeekbar)
                progressSeekbar.setVisibility(View.INVISIBLE);
        }
        rangeStart = currentStart;
        rangeEnd = currentEnd;

        startText.setText(TimeFormatter.formatShort(currentStart));
        endText.setText(TimeFormatter.formatShort(currentEnd));
        // For example, a 10..25 selection shows a 15-second duration.
        durationText.setText(getString(R.string.duration) + ": " + TimeFormatter.formatShort(currentEnd - currentStart));
        if (trimMode == 3) {
            updateSaveIconTint(currentStart, currentEnd);
        }
    }

    private void onSeekbarFinalChanged(Number value) {
        long selectedSeconds = (Long) value;

        // Inside the open range (rangeStart, rangeEnd) the player seeks. Past the end, the thumb
        // snaps back to rangeEnd. Before the start, it snaps to rangeStart and seeks there only if
        // playback is on. A value equal to either bound changes nothing.
        if (selectedSeconds < rangeEnd && selectedSeconds > rangeStart) {
            seekPlayerTo(selectedSeconds);
        } else if (selectedSeconds > rangeEnd) {
            progressSeekbar.setMinStartValue((int) rangeEnd).apply();
        } else if (selectedSeconds < rangeStart) {
            progressSeekbar.setMinStartValue((int) rangeStart).apply();
            if (player.getPlayWhenReady()) {
                seekPlayerTo(rangeStart);
            }
        }

    }

    private void generateThumbnails() {
        try {
            // Eight frames at equal steps. For an 80 s video the interval is 10, so the frames
            // come from 10, 20 … 80 s, converted to microseconds for Glide's frame option. Videos
            // under 8 s get interval 0, so every thumbnail shows the first frame.
            long thumbnailInterval = durationSeconds / 8;
            int thumbNum = 1;

            for (ImageView thumbView : thumbnailViews) {
                long timeStampMicro = thumbnailInterval * thumbNum * 1000000;
                RequestOptions options = new RequestOptions().frame(timeStampMicro);


                Glide.with(this)
                        .load(media.getAvailablePath())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(thumbView);
                if (thumbNum < durationSeconds)
                    ++thumbNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePlayback() {
        try {
            // After playback ended, play restarts from the selection start.
            if (playbackEnded) {
                seekPlayerTo(rangeStart);
                player.setPlayWhenReady(true);
            } else {
                // If the last sampled position is past rangeEnd, playback rewinds to rangeStart
                // before toggling.
                if (currentPositionSeconds - rangeEnd > 0) {
                    seekPlayerTo(rangeStart);
                }
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void seekPlayerTo(long seconds) {
        if (player != null) {
            // Seekbar seconds are converted to the player's milliseconds.
            player.seekTo(seconds * 1000);
        }
    }

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                currentPositionSeconds = player.getCurrentPosition() / 1000;

                // Paused: no UI update. Within range: the progress thumb follows the playhead.
                // Past rangeEnd: playback pauses, so playing stops at the selection end.
                if (!player.getPlayWhenReady()) {
                    return;
                } else if (currentPositionSeconds <= rangeEnd) {
                    progressSeekbar.setMinStartValue((int) currentPositionSeconds).apply();
                } else {
                    player.setPlayWhenReady(false);
                }
            } finally {

                // The finally block reposts on every run, even on the early return, so the loop
                // continues until stopProgressUpdates removes it.
                handler.postDelayed(progressUpdater, 1000);
            }
        }
    };


    void startProgressUpdates() {
        // The first tick runs immediately on the caller's thread, and later ticks follow every
        // second through the handler.
        progressUpdater.run();
    }

    void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    public void saveTrimmedVideo() {
        Intent intent = new Intent(this, SavedNameActivity.class);
        List<LocalMedia> saved = new ArrayList<>();
        // The shared media object is changed in place. It gets a "trim_" name prefix and a
        // duration equal to the selection length in milliseconds, e.g. 10..25 s gives 15000.
        media.setCustomFileName("trim_" + media.getDisplayFileName());
        saved.add(media);
        media.setDuration((rangeEnd - rangeStart) * 1000);
        intent.putExtra("LIST_VIDEO", saved.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 10);
        intent.putExtra("MUTE_AUDIO", false);
        // TRIM_START is the selection start in seconds, formatted by TimeFormatter.formatHms.
        intent.putExtra("TRIM_START", TimeFormatter.formatHms(rangeStart));
        // TRIM_END carries the end point of the selection (ffmpeg -to): formatHms(25) for the
        // example above.
        intent.putExtra("TRIM_END", TimeFormatter.formatHms(rangeEnd));

        // SavedNameActivity opens only in the ad's continuation.
        App.getInstance().showInterstitialAd(this, () -> launchSavedNameActivity(intent));
    }

    private void launchSavedNameActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showBannerAd() {
        try {
            // The banner container is shown only when AppPrefs.isAllowed returns false. Any
            // exception leaves the visibility unchanged.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.ad_view_container).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hideBannerAd() {
        try {
            findViewById(R.id.ad_view_container).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
