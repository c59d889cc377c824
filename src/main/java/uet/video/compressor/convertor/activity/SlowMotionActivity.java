/*
 * Previews a picked local video in ExoPlayer, lets the user mark a time range and pick a speed,
 * and plays that range at the chosen speed. The LocalMedia from the launching intent is read in
 * onCreate. onPostCreate binds the views, builds the player and resolves the video's MediaStore
 * URI on a worker thread; onMediaReady then returns to the UI thread to set the duration, load
 * limits, start playback, fill thumbnails and configure the seekbars. A one-second handler loop
 * keeps the position bar in step and switches the speed as the playhead enters or leaves
 * rangeStart..rangeEnd. The done action passes the media, the range in seconds, the speed and the
 * mute flag to SavedNameActivity after an interstitial.
 */
package uet.video.compressor.convertor.activity;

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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.luck.picture.lib.entity.LocalMedia;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalRangeSeekbar;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalSeekbar;

import app.billing.AppPrefs;
import app.billing.DurationConfig;
import app.billing.DurationMode;
import app.billing.TimeFormatter;

public class SlowMotionActivity extends BaseActivity {

    private boolean withinLimit = true;
    /**
     * Taken from the config's maxMillis, or the whole duration when that is 0; used unconverted as
     * the fixed range gap in mode 1.
     */
    private long startTime;
    /**
     * Taken from the config's minMillis, or the whole duration when that is 0; used unconverted as
     * the right thumb's start and the gap in mode 2.
     */
    private long endTime;
    /**
     * Whole seconds (media duration / 1000, truncated); must be set before the initial values,
     * thumbnails and seekbars are computed.
     */
    private long durationSeconds;
    private ImageView[] thumbnails;
    private StyledPlayerView playerView;
    private ImageView playButton;
    private CrystalRangeSeekbar rangeSeekbar;
    private TextView startLabel;
    private TextView endLabel;
    private CrystalSeekbar positionSeekbar;
    private Handler handler;
    private ProgressBar progressBar;
    private Uri videoUri;
    private ExoPlayer player;
    private IndicatorSeekBar speedSeekbar;
    private boolean ended;
    /**
     * Playhead in whole seconds, refreshed on each positionUpdater tick, including ticks while
     * paused.
     */
    private long currentPosition;
    /**
     * Selected range in seconds, written by onRangeChanged and read by the speed loop,
     * togglePlayback and the saved-name intent.
     */
    private long rangeStart = 0, rangeEnd = 0;
    private int speedMode;
    private long clipStart;
    private long clipEnd;
    /**
     * Player volume captured at the first STATE_READY; until then it is 0, which is what unmuting
     * restores.
     */
    float savedVolume = 0;
    /**
     * Speed applied inside the range; replaced from the speed_values array when the speed bar is
     * released.
     */
    float playbackSpeed = 2;
    private MenuItem checkMenuItem;

    private LocalMedia media;

    private AppCompatCheckBox muteCheckBox;
    private FrameLayout bannerContainer;
    private boolean hideSeekBar;
    /**
     * elapsedRealtime of the last accepted done tap, for the 800 ms debounce.
     */
    private long lastClickTime;

    /**
     * Re-posts itself every second through the finally block, so the loop survives the early
     * return while paused and only removeCallbacks ends it.
     */
    Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                // Integer division truncates, so 7,400 ms becomes 7 and the range test below works
                // in whole seconds.
                currentPosition = player.getCurrentPosition() / 1000;

                if (!player.getPlayWhenReady()) return;
                positionSeekbar
                        .setMinStartValue((int) currentPosition)
                        .apply();

                //phần set tốc độ video
                if (currentPosition <= rangeEnd && currentPosition >= rangeStart) {
                    // Range bounds are inclusive: with range 5..10, positions from 5,000 to 10,999
                    // ms use playbackSpeed, so the switch can lag a boundary by up to a second.
                    if (player.getPlaybackParameters().speed != playbackSpeed) {
                        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed);
                        player.setPlaybackParameters(playbackParameters);
                    }
                } else if (currentPosition > rangeEnd || currentPosition < rangeStart) {
                    // Outside the range playback returns to normal speed; the check avoids
                    // resetting parameters on every tick.
                    if (player.getPlaybackParameters().speed != 1) {
                        PlaybackParameters playbackParameters = new PlaybackParameters(1);
                        player.setPlaybackParameters(playbackParameters);
                    }
                }

            } finally {
                handler.postDelayed(positionUpdater, 1000);
            }
        }
    };

    private void loadThumbnails() {
        try {
            // Spreads 8 frames over the clip: for 80 s the interval is 10 s and frames are taken
            // at 10, 20, ... 80 s; clips under 8 s give interval 0, so every thumbnail shows the
            // first frame.
            long interval = durationSeconds / 8;
            int i = 1;
            for (ImageView imageView : thumbnails) {
                // Glide's frame option takes microseconds, hence seconds × 1,000,000.
                RequestOptions requestOptions = new RequestOptions().frame(i * interval * 1000000);

                Glide.with(this)
                        .load(this.media.getAvailablePath())
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(imageView);

                if (i < durationSeconds) {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startPositionUpdates() {
        // Avoid stacking several update loops when the player becomes ready again
        handler.removeCallbacks(positionUpdater);
        positionUpdater.run();
    }

    void stopPositionUpdates() {
        handler.removeCallbacks(positionUpdater);
    }

    private void togglePlayback() {

        try {

            // After the end is reached, playback always restarts at the range start rather than
            // toggling.
            if (ended) {
                seekTo(rangeStart);
                player.setPlayWhenReady(true);
            } else {

                // A playhead past the range end is moved back to the range start before play/pause
                // is flipped.
                if ((currentPosition - rangeEnd) > 0) {
                    seekTo(rangeStart);
                }

                player.setPlayWhenReady(!player.getPlayWhenReady());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes whole seconds and converts to the milliseconds ExoPlayer expects; the null check lets
     * seekbar callbacks run before the player exists.
     */
    private void seekTo(long seconds) {
        if (player != null) {
            player.seekTo(seconds * 1000);
        }
    }

    private void resolveVideoUriAsync() {
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(this::resolveVideoUri);
            // The one task still runs; the thread ends after it.
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the done icon by whether the range length (end - start) fits within clipEnd; with
     * clipEnd 30 and range 5..40 the length 35 is over, so the icon turns white. Does nothing
     * until onPrepareOptionsMenu has cached the item.
     */
    private void updateMenuIconColor(long startSeconds, long endSeconds) {
        try {
            if (this.checkMenuItem == null) return;
            long clipDuration = endSeconds - startSeconds;
            if (clipDuration <= this.clipEnd) {
                this.checkMenuItem.getIcon().setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(this, R.color.mtrl_btn_utils_text_color),
                                PorterDuff.Mode.SRC_IN));
                this.withinLimit = true;
            } else {
                this.checkMenuItem.getIcon().setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(this, R.color.white),
                                PorterDuff.Mode.SRC_IN));
                this.withinLimit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bars span 0..durationSeconds and the right thumb starts at the end; the mode then picks
     * how the gap is limited and where rangeEnd starts.
     */
    private void setupSeekbars() {
        this.rangeSeekbar.setVisibility(View.VISIBLE);
        this.startLabel.setVisibility(View.VISIBLE);
        this.endLabel.setVisibility(View.VISIBLE);

        // Set up position seekbar
        positionSeekbar
                .setMaxValue(this.durationSeconds)
                .apply();

        rangeSeekbar
                .setMaxValue(this.durationSeconds)
                .apply();

        rangeSeekbar
                .setMaxStartValue(this.durationSeconds)
                .apply();

        // Mode 1 locks the gap to startTime; modes 2 and 3 move the right thumb and set a gap; any
        // other mode only keeps a minimum gap of 2.
        if (speedMode == 1) {
            rangeSeekbar
                    .setFixGap(startTime)
                    .apply();

            rangeEnd = this.durationSeconds;
        } else if (speedMode == 2) {

            rangeSeekbar.setMaxStartValue(endTime);
            rangeSeekbar.setGap(endTime).apply();

            rangeEnd = this.durationSeconds;
        } else if (speedMode == 3) {

            rangeSeekbar.setMaxStartValue(clipEnd);
            rangeSeekbar.setGap(clipStart).apply();

            rangeEnd = clipEnd;
        } else {
            rangeSeekbar
                    .setGap(2f)
                    .apply();

            rangeEnd = this.durationSeconds;
        }
        if (hideSeekBar) {
            positionSeekbar.setVisibility(View.GONE);
        }
        // Listeners are attached only after the bars are configured.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(this::onRangeFinalValue);
        rangeSeekbar.setOnRangeSeekbarChangeListener(this::onRangeChanged);
        positionSeekbar.setOnSeekbarFinalValueListener(this::onPositionFinalValue);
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

    private void prepareVideo(Uri videoUri) {

        try {

            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUri));
            this.player.setMediaSource(mediaSource);
            this.player.prepare();
            this.player.setPlayWhenReady(true);
            // Playback is already requested above; this listener drives the play button, the ended
            // flag and the position loop.
            this.player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    switch (state) {
                        case Player.STATE_ENDED:
                            playButton.setVisibility(View.VISIBLE);
                            // Read by togglePlayback so the next tap restarts from the range
                            // start.
                            ended = true;
                            break;
                        case Player.STATE_READY:
                            ended = false;
                            if (savedVolume == 0)
                                savedVolume = player.getVolume();
                            // Runs on each return to ready, such as after a seek;
                            // startPositionUpdates removes the pending callback first so only one
                            // loop exists.
                            startPositionUpdates();
                            playButton.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean isPlaying, int reason) {
                    // Inverted so the play button shows while paused and hides while playing.
                    isPlaying = !isPlaying;
                    playButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {

        try {
            this.player = new ExoPlayer.Builder(this).build();

            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            this.playerView.setPlayer(player);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();
            // The true argument lets ExoPlayer handle audio focus for this media usage.
            this.player.setAudioAttributes(audioAttributes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on durationSeconds already being set, since zero config values fall back to it.
     */
    private void loadInitialValues() {
        try {

            this.speedMode = DurationMode.DEFAULT.ordinal();

            DurationConfig initialConfig = new DurationConfig();

            this.hideSeekBar = initialConfig.trimmed;

            this.startTime = initialConfig.maxMillis;
            this.startTime = (this.startTime == 0) ? this.durationSeconds : this.startTime;

            this.endTime = initialConfig.minMillis;
            this.endTime = (this.endTime == 0) ? this.durationSeconds : this.endTime;

            if (this.speedMode == 3) {

                // Mode 3 reads a two-entry segment array: index 0 becomes the gap, index 1 the
                // range-length limit and initial range end.
                long[] thirdMode = initialConfig.segments;
                this.clipStart = thirdMode[0];
                this.clipEnd = thirdMode[1];
                this.clipStart = (this.clipStart == 0) ? this.durationSeconds : this.clipStart;
                this.clipEnd = (this.clipEnd == 0) ? this.durationSeconds : this.clipEnd;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is deferred until the ad flow calls back.
        App.getInstance().showInterstitialAd(this, this::handleBackPressed);
    }

    private void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slow_motion);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Kept for the whole screen: its id builds the video URI, its path feeds the thumbnails,
        // its duration sets the seconds, and it is forwarded on save.
        media = getIntent().getParcelableExtra("localMedia");
        setupActionBar(getSupportActionBar(), getString(R.string.speed_video));
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        bannerContainer = findViewById(R.id.bannerContainer);

        muteCheckBox = findViewById(R.id.muteCheckbox);
        muteCheckBox.setOnCheckedChangeListener(this::onMuteChanged);
        loadBanner(bannerContainer);
    }

    private void onNavigationClick(View view) {
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enhance, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            // Release frees the decoder and surfaces; the handler loop is removed afterwards on
            // the same thread, so no tick runs in between.
            this.player.release();
        }
        // Removes a file of that name from the app's private storage.
        deleteFile("temp_file");
        stopPositionUpdates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Ignores taps within 800 ms of the last accepted one, so one double tap launches the
            // next screen only once.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                return true;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            goToSavedName();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onMuteChanged(CompoundButton notUsedButton, boolean isMuted) {
        if (isMuted) {
            // Only volume changes here; the mute choice also goes into the saved-name intent.
            this.player.setVolume(0);
        } else {
            this.player.setVolume(savedVolume);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing leaves the position loop posting, but each tick returns early while
        // play-when-ready is false.
        this.player.setPlayWhenReady(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Views are bound here, after onCreate has set the content view and toolbar.
        this.playerView = findViewById(R.id.player_view);
        this.playButton = findViewById(R.id.play_button);
        this.rangeSeekbar = findViewById(R.id.rangeSeekbar);
        this.startLabel = findViewById(R.id.startLabel);
        this.endLabel = findViewById(R.id.endLabel);
        this.positionSeekbar = findViewById(R.id.positionSeekbar);
        this.progressBar = findViewById(R.id.progress_circular);
        this.speedSeekbar = findViewById(R.id.speed_seekbar);
        speedSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Dragging the speed bar rewinds to the range start so the new speed is heard from
                // the beginning of the range.
                positionSeekbar.setMinStartValue(rangeStart).apply();
                seekTo(rangeStart);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                String[] speedValues = getResources().getStringArray(R.array.speed_values);
                // Progress starts at 1, so progress 1 reads entry 0 of speed_values; the speed
                // takes effect on the next loop tick inside the range.
                playbackSpeed = Float.parseFloat(speedValues[seekBar.getProgress() - 1]);

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

            }
        });
        this.thumbnails = new ImageView[]{
                findViewById(R.id.iv1), findViewById(R.id.iv2), findViewById(R.id.iv3),
                findViewById(R.id.iv4), findViewById(R.id.iv5), findViewById(R.id.iv6),
                findViewById(R.id.iv7), findViewById(R.id.iv8)
        };
        // Bound to the main thread's looper, so the position loop runs on the UI thread.
        this.handler = new Handler();
        // The player must exist before the URI task finishes, since onMediaReady prepares it.
        initPlayer();
        resolveVideoUriAsync();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached so updateMenuIconColor can tint the done icon.
        this.checkMenuItem = menu.findItem(R.id.action_done);
        return super.onPrepareOptionsMenu(menu);
    }

    private void onMediaReady() {
        this.progressBar.setVisibility(View.GONE);
        this.durationSeconds = this.media.getDuration() / 1000;
        this.playButton.setOnClickListener(this::onPreviewClick);

        View videoSurfaceView = this.playerView.getVideoSurfaceView();
        // Throws if the player view has no video surface.
        Objects.requireNonNull(videoSurfaceView).setOnClickListener(this::onVideoSurfaceClick);

        // Order matters: durationSeconds above feeds loadInitialValues, which sets the mode and
        // limits read by setupSeekbars.
        loadInitialValues();
        prepareVideo(this.videoUri);
        loadThumbnails();
        setupSeekbars();
    }

    private void onPreviewClick(View view) {
        togglePlayback();
    }

    private void onVideoSurfaceClick(View view) {
        togglePlayback();
    }

    /**
     * Runs on the executor thread; builds an external video content URI from the media id, then
     * hands off to the UI thread.
     */
    private void resolveVideoUri() {
        this.videoUri = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                this.media.getId());

        runOnUiThread(this::onMediaReady);
    }

    private void onPositionFinalValue(Number finalValue) {
        // The seekbar reports a Long here; another Number type would throw ClassCastException.
        long seconds = (Long) finalValue;
        seekTo(seconds);
        // Keeps the thumb on the chosen second until the next loop tick updates it.
        positionSeekbar.setMinStartValue((int) seconds).apply();
    }

    private void onRangeFinalValue(Number minValue, Number maxValue) {
        // Shows the position bar again after a left-thumb drag hid it, unless the config hides it.
        if (!hideSeekBar) {
            positionSeekbar.setVisibility(View.VISIBLE);
        }
    }

    private void onRangeChanged(Number minValue, Number maxValue) {

        long startValue = (Long) minValue;
        long endValue = (Long) maxValue;


        // Seeking only when the left thumb moved keeps right-thumb drags from interrupting
        // playback.
        if (this.rangeStart != startValue) {
            seekTo(startValue);
            if (!hideSeekBar) {
                positionSeekbar.setVisibility(View.INVISIBLE);
            }

        }

        this.rangeStart = startValue;
        this.rangeEnd = endValue;

        this.startLabel.setText(TimeFormatter.formatShort(startValue));
        this.endLabel.setText(TimeFormatter.formatShort(endValue));

        // The length limit and icon tint apply only in mode 3.
        if (this.speedMode == 3) {
            updateMenuIconColor(startValue, endValue);
        }
    }

    public void goToSavedName() {
        Intent intent = new Intent(SlowMotionActivity.this, SavedNameActivity.class);
        List<LocalMedia> list = new ArrayList<>();
        // Prefixes the output name, e.g. clip.mp4 becomes speed_clip.mp4; this changes the shared
        // media object itself.
        this.media.setCustomFileName("speed_" + this.media.getDisplayFileName());
        list.add(this.media);
        intent.putExtra("LIST_VIDEO", list.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 9);
        intent.putExtra("MUTE_AUDIO", muteCheckBox.isChecked());
        // Trim bounds are sent as decimal strings of whole seconds, e.g. "5" and "40".
        intent.putExtra("TRIM_START", "" + rangeStart);
        intent.putExtra("TRIM_END", "" + rangeEnd);
        intent.putExtra("SLOW_MOTION_SPEED", playbackSpeed);
        App.getInstance().showInterstitialAd(this, () -> startNextActivity(intent));
    }

    private void startNextActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void hideBanner() {
        try {
            findViewById(R.id.bannerContainer).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showBanner() {
        try {
            // The banner is shown only when the billing prefs do not report the user as allowed.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.bannerContainer).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }
}
