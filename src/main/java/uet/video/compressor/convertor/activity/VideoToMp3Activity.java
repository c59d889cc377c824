/*
 * Lets the user preview a picked video, choose a time range and an audio bitrate, and then sends
 * that selection on to SavedNameActivity. onCreate reads the LocalMedia extra. onPostCreate binds
 * the views and the bitrate spinner, builds the player, and starts a one-task background executor
 * that builds the content URI. onMediaReady then runs back on the UI thread, in order: trim
 * settings, player preparation, eight thumbnails and seekbar setup. rangeStartSec and rangeEndSec
 * hold the chosen range in seconds; the seekbar listeners, the progress runnable, togglePlayback
 * and openSavedNameScreen all share them. Back, close and save each run their action only as the
 * callback of an interstitial ad call.
 */
package uet.video.compressor.convertor.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.billing.AppPrefs;
import app.billing.DurationMode;
import app.billing.DurationConfig;
import app.billing.TimeFormatter;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalRangeSeekbar;
import uet.video.compressor.convertor.ui.seekbar.widgets.CrystalSeekbar;

@SuppressWarnings("deprecation")

public class VideoToMp3Activity extends BaseActivity {

    // Moves the seekbar along with playback every second and pauses once the range end is passed
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The position is kept in whole seconds, so 2.7 s becomes 2. The finally block
            // re-posts even after the early return for a paused player, so the loop keeps ticking
            // once a second until stopProgressUpdates removes it.
            try {
                currentPosition = player.getCurrentPosition() / 1000;
                if (!player.getPlayWhenReady()) return;
                // With a range end of 30, positions up to 30 move the position thumb, and position
                // 31 pauses playback instead.
                if (currentPosition <= rangeEndSec) {
                    seekbar.setMinStartValue((int) currentPosition).apply();
                } else {
                    player.setPlayWhenReady(false);
                }
            } finally {
                handler.postDelayed(progressRunnable, 1000);
            }
        }
    };
    private StyledPlayerView playerView;
    private ExoPlayer player;
    private ImageView playIcon;
    private CrystalRangeSeekbar rangeSeekbar;
    private CrystalSeekbar seekbar;
    private TextView startTimeText;
    private TextView durationText;
    private TextView endTimeText;

    private Spinner bitrateSpinner;
    /**
     * Playback position in seconds, written by progressRunnable and read by togglePlayback to
     * decide whether to rewind.
     */
    private long currentPosition;
    private Handler handler;
    /**
     * Set on STATE_ENDED and cleared on STATE_READY, so togglePlayback can restart from the range
     * start after the video finishes.
     */
    private boolean ended;
    /**
     * Sent as the BITRATE extra; its default of "128K" matches spinner index 2.
     */
    private String bitrate;
    private long durationSeconds;
    private FrameLayout adContainer;
    private ImageView[] frameViews;
    private ProgressBar progressBar;
    private LocalMedia media;
    private Uri videoUri;
    /**
     * Segment bounds in seconds, used only when trimMode is 3; a zero bound is replaced by the
     * video length.
     */
    private long rangeStart, rangeEnd;
    /**
     * Holds an enum ordinal and is compared with 1, 2 and 3 in setupRangeSeekbars,
     * onRangeValueChanged and loadTrimSettings.
     */
    private int trimMode;
    private long presetStart, presetEnd;
    private boolean keepAudio;
    private boolean keepRange;
    /**
     * Current selection in seconds; onRangeValueChanged updates it, and the save screen uses it
     * for start and length.
     */
    private long rangeStartSec = 0;
    private long rangeEndSec = 0;
    /**
     * updateIconColor returns early while this is null.
     */
    private MenuItem doneMenuItem;
    /**
     * Set only by updateIconColor, according to whether the selection fits within rangeEnd.
     */
    private boolean canTrim = true;

    @Override
    public void showAd() {
        try {
            // The container is shown only when AppPrefs.isAllowed returns false; any exception
            // from the lookup is swallowed.
            if (!AppPrefs.isAllowed(this))
                findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void hideAd() {
        try {
            findViewById(R.id.adContainer).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only as the callback passed to the interstitial call.
        App.getInstance().showInterstitialAd(this, VideoToMp3Activity.super::onBackPressed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_mp3);
        // The same media object feeds the background load, the thumbnails and the save screen.
        media = getIntent().getParcelableExtra("localMedia");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        playerView = findViewById(R.id.playerView);
        playIcon = findViewById(R.id.play_icon);
        rangeSeekbar = findViewById(R.id.rangeSeekbar);
        startTimeText = findViewById(R.id.tvStart);
        durationText = findViewById(R.id.tvDuration);
        endTimeText = findViewById(R.id.tvEnd);
        seekbar = findViewById(R.id.seekbar);
        progressBar = findViewById(me.zhanghai.android.materialprogressbar.R.id.progress_circular);
        bitrate = "128K";
        findViewById(R.id.iv_close_audio_screen).setOnClickListener(this::onCloseClicked);

        bitrateSpinner = findViewById(R.id.spinnerBitrate);
        setupBitrateSpinner();

        frameViews = new ImageView[]{
                findViewById(R.id.iv1),
                findViewById(R.id.iv2),
                findViewById(R.id.iv3),
                findViewById(R.id.iv4),
                findViewById(R.id.iv5),
                findViewById(R.id.iv6),
                findViewById(R.id.iv7),
                findViewById(R.id.iv8)
        };

        // A Handler made here is bound to the main looper, so progressRunnable always runs on the
        // UI thread; it must exist before STATE_READY calls runProgressUpdate.
        handler = new Handler();
        // initPlayer comes before startBackgroundLoad so the player already exists when
        // onMediaReady calls preparePlayer.
        initPlayer();
        startBackgroundLoad();
        adContainer = findViewById(R.id.adContainer);
        findViewById(R.id.btnSave).setOnClickListener(this::onSaveClicked);
        try {
            loadBannerAd(adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSaveClicked(View view) {
        openSavedNameScreen();
    }

    private void setupBitrateSpinner() {
        List spinnerItems = createBitrateList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bitrateSpinner.setAdapter(adapter);
        // Index 2 is "128kb/s CBR", which matches the default bitrate set in onPostCreate.
        bitrateSpinner.setSelection(2);
        bitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow createBitrateList order; a position outside 0 to 5 leaves
                // bitrate unchanged.
                switch (position) {
                    case 0:
                        bitrate = "32K";
                        break;
                    case 1:
                        bitrate = "64K";
                        break;
                    case 2:
                        bitrate = "128K";
                        break;
                    case 3:
                        bitrate = "192K";
                        break;
                    case 4:
                        bitrate = "256K";
                        break;
                    case 5:
                        bitrate = "320K";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private void onCloseClicked(View view) {
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    private List createBitrateList() {
        // The order here must match the switch in onItemSelected, because that switch maps
        // positions rather than labels.
        List bitrates = new ArrayList<>();
        bitrates.add("32kb/s CBR");
        bitrates.add("64kb/s CBR");
        bitrates.add("128kb/s CBR");
        bitrates.add("192kb/s CBR");
        bitrates.add("256kb/s CBR");
        bitrates.add("320kb/s CBR");
        return bitrates;
    }


    private void startBackgroundLoad() {
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(this::resolveVideoUri);
            // The one task still runs; the thread ends after it.
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resolveVideoUri() {
        // The URI is built from the MediaStore id, then the work hops back to the UI thread
        // because onMediaReady touches views.
        videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId());
        runOnUiThread(this::onMediaReady);
    }

    private void onMediaReady() {
        progressBar.setVisibility(View.GONE);
        // Integer division drops the fraction, so 95,400 ms gives 95 seconds.
        durationSeconds = media.getDuration() / 1000;
        durationText.setText(getString(R.string.duration_label) + ": " + TimeFormatter.formatShort(durationSeconds));

        playIcon.setOnClickListener(this::onPlayClicked);
        playerView.getVideoSurfaceView().setOnClickListener(this::onVideoClicked);

        // durationSeconds must already be set here, because loadTrimSettings uses it as the
        // fallback for zero values.
        loadTrimSettings();
        preparePlayer(videoUri);
        loadThumbnails();
        setupRangeSeekbars();
    }

    private void setupRangeSeekbars() {
        rangeSeekbar.setVisibility(View.VISIBLE);
        startTimeText.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);

        // Both seekbars run from 0 to the video length in whole seconds.
        seekbar.setMaxValue(durationSeconds).apply();
        rangeSeekbar.setMaxValue(durationSeconds).apply();

        rangeSeekbar.setMaxStartValue(durationSeconds).apply();
        // Each trim mode applies a different constraint to the range seekbar and sets the initial
        // range end. Mode 3 starts from the stored segment end; every other mode starts from the
        // full length. The default case applies a gap value of 2.
        switch (trimMode) {
            case 1:
                rangeSeekbar.setFixGap(presetStart).apply();
                rangeEndSec = durationSeconds;
                break;
            case 2:
                rangeSeekbar.setMaxStartValue(presetEnd);
                rangeSeekbar.setGap(presetEnd).apply();
                rangeEndSec = durationSeconds;
                break;
            case 3:
                rangeSeekbar.setMaxStartValue(rangeEnd);
                rangeSeekbar.setGap(rangeStart).apply();
                rangeEndSec = rangeEnd;
                break;
            default:
                rangeSeekbar.setGap(2.0F).apply();
                rangeEndSec = durationSeconds;
                break;
        }

        // With keepRange the position seekbar stays hidden, and the range listeners below then
        // never show it again.
        if (keepRange) seekbar.setVisibility(View.GONE);

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(this::onRangeFinalValueChanged);
        rangeSeekbar.setOnRangeSeekbarChangeListener(this::onRangeValueChanged);
        seekbar.setOnSeekbarFinalValueListener(this::onSeekbarFinalValueChanged);
    }

    private void loadTrimSettings() {
        try {
            trimMode = DurationMode.DEFAULT.ordinal();
            // A fresh DurationConfig is read each time. Only IllegalArgumentException is caught,
            // so other failures propagate to onMediaReady.
            DurationConfig settings = new DurationConfig();
            keepRange = settings.trimmed;
            keepAudio = settings.keepAudio;
            presetStart = settings.maxMillis;
            // A zero setting falls back to the video length; for example, maxMillis 0 on a 95 s
            // video gives presetStart 95.
            presetStart = presetStart == 0 ? durationSeconds : presetStart;
            presetEnd = settings.minMillis;
            presetEnd = presetEnd == 0 ? durationSeconds : presetEnd;
            // Segment bounds are read only in mode 3, and they get the same zero-to-length
            // fallback.
            if (trimMode == 3) {
                rangeStart = settings.segments[0];
                rangeEnd = settings.segments[1];
                rangeStart = rangeStart == 0 ? durationSeconds : rangeStart;
                rangeEnd = rangeEnd == 0 ? durationSeconds : rangeEnd;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void preparePlayer(Uri videoUri) {
        try {
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUri));
            player.setMediaSource(mediaSource);
            player.prepare();
            // Playback starts as soon as it is prepared; the listener below hides the play icon to
            // match.
            player.setPlayWhenReady(true);


            player.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    // The play icon is shown whenever playback is paused.
                    playIcon.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    switch (state) {
                        // ready
                        case Player.STATE_READY:
                            ended = false;
                            // Each time playback becomes ready, the progress loop is started.
                            runProgressUpdate();
                            playIcon.setVisibility(View.GONE);
                            break;
                        // ended
                        case Player.STATE_ENDED:
                            playIcon.setVisibility(View.VISIBLE);
                            ended = true;
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initPlayer() {
        try {
            player = new ExoPlayer.Builder(this).build();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();

            // Passing true lets the player manage audio focus itself.
            player.setAudioAttributes(audioAttributes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void loadThumbnails() {
        try {
            // Frames are spaced at one-eighth of the length, in whole seconds: a 95 s video gives
            // 11, so frames fall at 11, 22, up to 88 s. Under 8 s the interval is 0, and every
            // thumbnail shows the first frame.
            long interval = durationSeconds / 8;
            int index = 1;
            for (ImageView frame : frameViews) {
                // frame time is given in microseconds
                RequestOptions options = new RequestOptions()
                        .frame(interval * index * 1_000_000L);
                Glide.with(this)
                        .load(media.getAvailablePath())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(frame);
                // index stops growing once it reaches durationSeconds, so on a 3 s video the
                // factor stays at 3 after the third frame.
                if (index < durationSeconds) index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRangeFinalValueChanged(Number min, Number max) {
        // When a drag ends, the position seekbar reappears, unless keepRange keeps it hidden.
        if (!keepRange) seekbar.setVisibility(View.VISIBLE);
    }

    private void onRangeValueChanged(Number minValue, Number maxValue) {
        // The values are cast to Long, so the range seekbar must report Long numbers.
        long min = (Long) minValue;
        long max = (Long) maxValue;

        // The player seeks only when the start handle moves; moving only the end handle does not
        // seek. The position seekbar is hidden while the start handle is being dragged.
        if (rangeStartSec != min) {
            seekTo(min);
            if (!keepRange) seekbar.setVisibility(View.INVISIBLE);
        }

        rangeStartSec = min;
        rangeEndSec = max;

        startTimeText.setText(TimeFormatter.formatShort(min));
        endTimeText.setText(TimeFormatter.formatShort(max));
        // The label shows the selection length, so a range of 10 to 40 shows 30 seconds.
        durationText.setText(getString(R.string.duration_label) + ": " + TimeFormatter.formatShort(max - min));
        if (trimMode == 3) updateIconColor(min, max);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here makes the progress loop return early on each tick while it keeps
        // rescheduling.
        player.setPlayWhenReady(false);
    }

    private void updateIconColor(long start, long end) {
        try {
            if (doneMenuItem == null)
                return;

            // The icon is drawn full white when the selection fits within rangeEnd, and dimmed
            // otherwise. With rangeEnd 60, a selection of 10 to 80 is 70 seconds long, so the icon
            // is dimmed and canTrim becomes false.
            if (end - start <= rangeEnd) {
                doneMenuItem.getIcon().setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
                );
                canTrim = true;
            } else {
                doneMenuItem.getIcon().setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.white_30), PorterDuff.Mode.SRC_IN)
                );
                canTrim = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSeekbarFinalValueChanged(Number value) {
        long pos = (Long) value;
        // A drop past the range end snaps back to the end without seeking. A drop before the start
        // snaps to the start and seeks only while playing. Only a position strictly inside the
        // range seeks, so a drop exactly on either bound does nothing.
        if (pos > rangeEndSec) {
            seekbar.setMinStartValue((int) rangeEndSec).apply();
        } else if (pos < rangeStartSec) {
            seekbar.setMinStartValue((int) rangeStartSec).apply();
            if (player.getPlayWhenReady()) seekTo(rangeStartSec);
        } else if (pos < rangeEndSec && pos > rangeStartSec) {
            seekTo(pos);
        }
    }

    private void onVideoClicked(View view) {
        togglePlayback();
    }

    private void onPlayClicked(View view) {
        togglePlayback();
    }

    private void togglePlayback() {
        try {
            // After playback ends, a tap restarts from the range start instead of just toggling.
            if (ended) {
                seekTo(rangeStartSec);
                player.setPlayWhenReady(true);
                return;
            }
            // If playback has run past the range end, the tap rewinds to the range start before
            // toggling.
            if (currentPosition - rangeEndSec > 0) seekTo(rangeStartSec);
            player.setPlayWhenReady(!player.getPlayWhenReady());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // deleteFile removes "temp_file" from the app's private files directory, and the pending
        // progress callbacks are cleared after it.
        deleteFile("temp_file");
        stopProgressUpdates();
    }

    void runProgressUpdate() {
        // The first tick runs at once on the caller's thread; after that, the runnable reschedules
        // itself.
        progressRunnable.run();
    }

    void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    private void seekTo(long seconds) {
        // The player works in milliseconds, so the value in seconds is multiplied by 1000.
        if (player != null) player.seekTo(seconds * 1000);
    }

    public void openSavedNameScreen() {
        Intent intent = new Intent(VideoToMp3Activity.this, SavedNameActivity.class);
        List<LocalMedia> videos = new ArrayList<>();
        // The shared media object is changed in place: it gets the "mp3_" prefix and the "mp3"
        // type.
        media.setCustomFileName("mp3_"+media.getDisplayFileName());
        media.setCustomFileType("mp3");
        videos.add(media);
        // This runs after the add, but the list holds this same object, so it sees the new
        // duration. A range of 10 to 40 gives 30,000 ms.
        media.setDuration((rangeEndSec - rangeStartSec)*1000);
        intent.putExtra("LIST_VIDEO", videos.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 1212);
        intent.putExtra("BITRATE", bitrate);
        intent.putExtra("TRIM_START", TimeFormatter.formatHms(rangeStartSec));
        // TRIM_END carries the selection length, not the end time; a range of 10 to 40 sends 10
        // and 30, both formatted by formatHms.
        intent.putExtra("TRIM_END", TimeFormatter.formatHms((rangeEndSec - rangeStartSec)));
        // The next screen opens only from the interstitial callback.
        App.getInstance().showInterstitialAd(this, () -> startIntent(intent));
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

}
