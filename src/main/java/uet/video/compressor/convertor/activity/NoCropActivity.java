/*
 * Plays one chosen video twice on the same screen: an ExoPlayer in the player view, and a muted,
 * looping MediaPlayer drawn by the VideoSurfaceView. onCreate builds the toolbar and views, then
 * calls initPlayer, which must run before prepareVideoSource because that method uses the player
 * field. It then reads the LocalMedia passed under "localMedia" and hands its real path to
 * prepareVideoSource and to loadVideoPreview. Closing goes through an interstitial ad before
 * finishing, and onDestroy releases whichever players were created.
 */
package uet.video.compressor.convertor.activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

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
import com.sherazkhilji.videffects.view.VideoSurfaceView;

import java.io.File;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.views.DisplayConfig;

public class NoCropActivity extends BaseActivity {
    /**
     * Created in loadVideoPreview and handed to the surface view; it stays null if onCreate fails
     * before that point, which is why onDestroy checks it.
     */
    MediaPlayer mediaPlayer;
    VideoSurfaceView surfaceView;
    private ImageView thumbnailView;
    private StyledPlayerView playerView;
    /**
     * Built in initPlayer; if that build throws, this stays null, and prepareVideoSource's calls
     * on it fail inside its own catch.
     */
    private ExoPlayer player;
    private TextView titleView;
    private SeekBar seekBar;
    /**
     * Load video source
     *
     * @param uri: video to play
     */
    private void prepareVideoSource(Uri uri) {
        // Any exception, including one from a null player, is only printed, so the screen stays
        // open with no ExoPlayer playback.
        try {
            // create media source
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
            MediaItem mediaItem = MediaItem.fromUri(uri);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem);
            // add media source to player
            player.setMediaSource(mediaSource);
            player.prepare();
            // After prepare starts loading, play-when-ready true makes playback begin as soon as
            // enough media is buffered, with no separate play call.
            player.setPlayWhenReady(true);
            // Both callbacks are empty, so registering this listener changes no behaviour.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initPlayer() {
        try {
            player = new ExoPlayer.Builder(this).build();
            // FIT scales the video to lie wholly inside the view and keeps its aspect ratio,
            // leaving bars on the sides that don't fill.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();

            // Passing true lets ExoPlayer manage audio focus itself, so it requests focus on play
            // and reacts when another app takes it.
            player.setAudioAttributes(audioAttributes, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked(View view) {
        // finish runs only inside the callback given to App, so the screen stays open until the ad
        // step calls it back.
        App.getInstance().showInterstitialAd(this, () -> {
            finish();
        });
    }

    /**
     * getSupportActionBar can return null; the resulting NullPointerException is caught and
     * printed, and the toolbar then keeps its defaults.
     */
    private void setupActionBar(ActionBar actionBar, String title) {
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideAds() {
        // A missing ad layout throws here, and the empty catch ignores it.
        try {
            findViewById(R.id.layoutAdsNative).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void showAds() {
        try {
            // The ad layout is made visible only when AppPrefs.isAllowed returns false; otherwise
            // its visibility is left as it was.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.layoutAdsNative).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void loadVideoPreview(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);

        // extractMetadata returns null when a key is missing, and parseInt then throws; nothing in
        // this method catches that, so it leaves onCreate.
        int video_width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int video_height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            // The retriever is needed only for the two dimensions, so it is released before the
            // MediaPlayer is set up.
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scaled-down size, only logged
        int w = video_width / 5;
        // For a 1920x1080 video, integer division gives w = 384 and h = 216.
        int h = video_height / 5;
        Log.i("HIHI", "" + w);
        Log.i("HIHI", "" + h);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        // Both channels are set to zero, so any sound on this screen comes from the ExoPlayer
        // alone.
        mediaPlayer.setVolume(0, 0);
        try {
            // A failing data source is only printed; the player is still handed to the surface
            // view below.
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceView.init(mediaPlayer, new DisplayConfig(0, 0, 0));
        surfaceView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that stopped before either player was created.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_crop);
        // init views
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar(getSupportActionBar(), getString(R.string.btn_none));
        toolbar.setNavigationOnClickListener(this::onCloseClicked);

        playerView = findViewById(R.id.player_view_preview);
        surfaceView = findViewById(R.id.surfaceView);
        thumbnailView = findViewById(R.id.thumbnail_view);
        titleView = findViewById(R.id.title_view);
        seekBar = findViewById(R.id.demo_crop_seekbar);
        // All three callbacks are empty, so moving the seek bar has no effect on either player.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        initPlayer();
        // Both views read the chosen video's file, passed as "localMedia" like the other editors:
        // the player through a file Uri, the preview through the raw path.
        LocalMedia media = getIntent().getParcelableExtra("localMedia");
        prepareVideoSource(Uri.fromFile(new File(media.getRealPath())));
        loadVideoPreview(media.getRealPath());

    }
}
