/*
 * Plays a picked video inside a crop view, lets the user choose a free or fixed aspect ratio, and
 * passes the chosen region to SavedNameActivity as an ffmpeg crop filter string. onCreate reads
 * the media from the intent, builds the views, prepares the player and then measures the video so
 * CropVideoView knows its pixel size and rotation. VideoPlayer progress callbacks drive the seek
 * bar and time label, and finished seek-bar drags turn back into percentage-based seeks. The
 * resumeOnStart flag ties the play button to onStart and onStop.
 */
package uet.video.compressor.convertor.videcrop;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.AppPrefs;

import player.VideoPlayer;

import ratio.AspectRatio;
import ratio.AspectRatioAdapter;
import ratio.OnRatioSelectedListener;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.BaseActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;
import uet.video.compressor.convertor.videcrop.cropview.window.CropVideoView;

public class VideoCropActivity extends BaseActivity implements VideoPlayer.Listener, OnRatioSelectedListener {

    private CropVideoView cropView;
    private AppCompatImageView playButton;
    private TextView durationText;
    RecyclerView aspectList;
    AspectRatioAdapter aspectAdapter;
    private SeekBar seekBar;
    private FrameLayout loadingView;

    private VideoPlayer videoPlayer;
    /**
     * resumeOnStart holds whether the last play-button press started playback; seeking is true
     * only while the seek bar is being dragged.
     */
    private boolean resumeOnStart = false, seeking = false;
    private LocalMedia media;
    private String outputPath;
    /**
     * Elapsed-realtime time of the last accepted Done tap, used by the 800 ms tap filter.
     */
    private long lastClickTime;

    /**
     * The two extra keys must match the ones onCreate reads; onCreate dereferences the media
     * without a null check.
     */
    public static Intent createIntent(Context context, LocalMedia localMedia, String outputPath) {
        Intent intent = new Intent(context, VideoCropActivity.class);
        intent.putExtra("localMedia", localMedia);
        intent.putExtra("VIDEO_CROP_OUTPUT_PATH", outputPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar(getSupportActionBar(), getString(R.string.txt_title_cut));
        toolbar.setNavigationOnClickListener(this::onBackClick);

        media = getIntent().getParcelableExtra("localMedia");
        outputPath = getIntent().getStringExtra("VIDEO_CROP_OUTPUT_PATH");

        initViews();
        setListeners();

        // The player opens a MediaStore content URI built from the media id; the file path is used
        // only by readVideoSize's ffprobe fallback, and an IOException aborts creation as an
        // unchecked exception.
        try {
            initPlayer(media.getPath(), ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        loadingView = findViewById(R.id.frameLoading);
        loadBanner(loadingView);
    }

    /**
     * Stores the video's width, height and rotation in cropView. A failed parse leaves that value
     * and any later ones at 0; for example, a missing rotation key keeps rotation 0 while width
     * and height stay set.
     */
    private void readVideoSize(String pathFile, Uri videoUri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getApplicationContext(), videoUri);

        int width = 0, height = 0, rotation = 0;
        try {
            //Get size video by MediaMetadataRetriever
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }catch (Exception e){}

        //If get size video from MediaMetadataRetriever is wrong
        if(width == 0 || height == 0){
            // The URI is first turned into an FFmpegKit SAF read parameter, and the file path is
            // probed only if that throws. ffprobe fills just width and height from the first
            // stream that has both, so rotation keeps the retriever's value.
            try {
                //Get size video by ffprobe
                pathFile = FFmpegKitConfig.getSafParameterForRead(getApplicationContext(), videoUri);
            }catch (Exception e){}
            try {
                JSONArray streams = FFprobeKit.getMediaInformation(pathFile).getMediaInformation().getAllProperties().getJSONArray("streams");
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = (JSONObject) streams.get(i);
                    if (stream.has("height") && stream.has("width")) {
                        height = stream.getInt("height");
                        width = stream.getInt("width");
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //Set Size for VideoView before player changes size video
        cropView.setVideoSize(width, height, rotation);
        retriever.release();
    }

    private void initViews() {
        cropView = findViewById(R.id.cropVideoView);
        playButton = findViewById(R.id.playButton);
        durationText = findViewById(R.id.durationText);
        aspectList = findViewById(R.id.rcv_ratio);
        seekBar = findViewById(R.id.seek_bar);
        // onProgressChanged is empty, so a drag seeks only once, when the finger lifts.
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
                int progress = seekBar.getProgress();
                // The bar runs from 0 to 100, so progress 50 on a 120000 ms video seeks to 60000.
                // Multiplying before dividing stops integer division from truncating the fraction
                // to 0.
                videoPlayer.seekTo(progress * media.getDuration() / 100);
                seeking = false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        aspectList.setLayoutManager(manager);
        List<AspectRatio> aspectRatioList = new ArrayList<>();
        // Free's 0,0 pair is the value that onAspectRatioSelected treats as unlocked; every other
        // entry passes its two numbers in the reverse order of its label.
        aspectRatioList.add(new AspectRatio("Free", 0,0));
        aspectRatioList.add(new AspectRatio("1:1", 1,1));
        aspectRatioList.add(new AspectRatio("9:16", 16,9));
        aspectRatioList.add(new AspectRatio("16:9", 9,16));
        aspectRatioList.add(new AspectRatio("1:2", 2,1));
        aspectRatioList.add(new AspectRatio("2:1", 1,2));
        aspectRatioList.add(new AspectRatio("2:3", 3,2));
        aspectRatioList.add(new AspectRatio("3:2", 2,3));
        aspectRatioList.add(new AspectRatio("3:4", 4,3));
        aspectRatioList.add(new AspectRatio("4:3", 3,4));
        aspectRatioList.add(new AspectRatio("4:5", 5,4));
        aspectRatioList.add(new AspectRatio("5:4", 4,5));
        aspectRatioList.add(new AspectRatio("18:9", 9,18));
        aspectRatioList.add(new AspectRatio("22:9", 9,22));
        aspectRatioList.get(0).setSelected(true);

        aspectAdapter = new AspectRatioAdapter(getApplicationContext(), aspectRatioList, this);
        aspectList.setAdapter(aspectAdapter);
    }

    private void setListeners() {
        playButton.setOnClickListener(this::onPlayClick);
    }

    /**
     * The player is attached to the crop view before prepare. readVideoSize runs last but still
     * inside onCreate, so the video size is stored before the first layout, when CropVideoView's
     * onSizeChanged reads it.
     */
    private void initPlayer(String inputVideoPath, Uri uri) throws IOException {
        videoPlayer = new VideoPlayer(this);
        cropView.setPlayer(videoPlayer.getPlayer());

        videoPlayer.prepare(this, uri.toString());
        videoPlayer.setListener(this);

        readVideoSize(inputVideoPath, uri);
    }

    private void onPlayClick(View view) {
        togglePlayback();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * resumeOnStart comes from the state before the toggle. Pressing while paused sets it true, so
     * onStart resumes playback when the screen returns, while pausing sets it false. The icon
     * shows what the next press will do.
     */
    private void togglePlayback() {
        resumeOnStart = !videoPlayer.isPlaying();
        if (videoPlayer.isPlaying()) {
            videoPlayer.setPlaying(!videoPlayer.isPlaying());
            playButton.setImageResource(R.drawable.ic_play_video_large);
        } else {
            videoPlayer.setPlaying(!videoPlayer.isPlaying());
            playButton.setImageResource(R.drawable.ic_pause_video_large);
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
    public void hideLoading() {
        try {
            findViewById(R.id.frameLoading).setVisibility(View.GONE);
        } catch (Exception t) {
        }
    }

    @Override
    public void showLoading() {
        try {
            // The loading frame is shown only when AppPrefs.isAllowed returns false; otherwise the
            // call does nothing.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.frameLoading).setVisibility(View.VISIBLE);
            }
        } catch (Exception t) {
        }
    }

    @Override
    public void onAspectRatioSelected(AspectRatio item) {
        // Both values 0 mark the Free entry, which unlocks the window and leaves the crop view's
        // previous ratio values in place; any other entry locks the window before setting the
        // ratio.
        if (item.getRatioX() == 0 && item.getRatioY() == 0){
            cropView.setFixedAspectRatio(false);
        }else {
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(item.getRatioX(), item.getRatioY());
        }
    }

    public void startCropAndSave() {
        Intent intent = new Intent(this, SavedNameActivity.class);
        List<LocalMedia> videos = new ArrayList<>();
        // The name prefix is applied to this activity's own media object, which is then sent as a
        // one-element LIST_VIDEO array.
        media.setCustomFileName("crop_" + media.getDisplayFileName());
        videos.add(media);

        intent.putExtra("LIST_VIDEO", videos.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", 14);

        // getCropRect returns video pixels with the spans in right and bottom, so left 10, top 20,
        // right 300, bottom 200 gives crop=300:200:10:20:exact=0; Locale.US keeps the digits
        // ASCII.
        Rect rect = cropView.getCropRect();
        // ffmpeg crop filter: width:height:x:y
        intent.putExtra("RECT_CROP", String.format(Locale.US, "crop=%d:%d:%d:%d:exact=0", rect.right, rect.bottom, rect.left, rect.top));
        App.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    @Override
    public void onProgressUpdate(long pos, long duration, long bufferedPos) {
        durationText.setText(DateUtils.formatDurationTime(pos));
        // The bar shows the percentage played: pos 30000 of 120000 ms gives 25.
        seekBar.setProgress((int) (((float) pos / duration) * 100));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop_video, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        videoPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_done) {
            // A Done tap within 800 ms of the last accepted one is consumed without action, so a
            // double tap cannot start two saves.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                return true;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            startCropAndSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback resumes only if the user last started it, and onStop always pauses it.
        if (resumeOnStart) {
            videoPlayer.setPlaying(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.setPlaying(false);
    }
}
