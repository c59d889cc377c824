/*
 * Exercises the crop screens under Robolectric: the ratio and free-drag crop editor, the screen
 * that opens the picker, and the preview that plays a picked video without cropping. open builds
 * VideoCropActivity and waits past its save guard. tapRatio or drag then shapes the window. save
 * taps done, stores the SavedNameActivity intent in toNames, and parses its RECT_CROP into width,
 * height, x and y. Only the portrait test carries toNames on through Flow.process to check the
 * encoded file.
 */
package uet.video.compressor.convertor.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.time.Duration;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.CropVideoActivity;
import uet.video.compressor.convertor.activity.EmptyActivityForCropVideo;
import uet.video.compressor.convertor.activity.NoCropActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;
import uet.video.compressor.convertor.videcrop.VideoCropActivity;

/** The crop screen with gallery videos. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {
    /**
     * Set by each save call; the portrait test reads it afterwards to run the crop through
     * processing.
     */
    private Intent toNames;

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
    }

    private static VideoCropActivity open(Intent intent) {
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        // past the save button's 800 ms guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private int[] save(VideoCropActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        toNames = Flow.next(activity, SavedNameActivity.class);
        assertNotNull("the name screen opens", toNames);
        // Crop sends mode 14, with the rectangle as an ffmpeg crop filter string.
        assertEquals(14, toNames.getIntExtra("COMPRESS_MODE", 0));
        String crop = toNames.getStringExtra("RECT_CROP");
        // For example, crop=405:720:437:0:exact=0 loses its prefix and suffix and splits into 405,
        // 720, 437 and 0.
        String[] parts = crop.replace("crop=", "").replace(":exact=0", "").split(":");
        int[] rect = new int[4];
        for (int i = 0; i < 4; i++) rect[i] = Integer.parseInt(parts[i]);
        return rect;
    }

    private static void tapRatio(VideoCropActivity activity, String label) {
        // Only children currently laid out in the list are searched, so a label that is not laid
        // out fails with "no ratio".
        RecyclerView list = activity.findViewById(R.id.rcv_ratio);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (label.contentEquals(((android.widget.TextView) item.findViewById(R.id.ratioText)).getText())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no ratio " + label);
    }

    @Test
    public void portraitRatioFromHomeSendsTheFullHeightCentredWindow() {
        TestMedia.addVideo("beach.mp4", 4, 1280, 720, true);
        // Reaches the crop editor from the home crop button, through EmptyActivityForCropVideo,
        // with beach.mp4 picked there.
        VideoCropActivity activity = open(Flow.pickInHost(EmptyActivityForCropVideo.class,
                Flow.fromHome(R.id.btn_cropVideo, EmptyActivityForCropVideo.class), "beach.mp4"));

        tapRatio(activity, "9:16");
        int[] rect = save(activity);

        // w:h:x:y in video pixels: the 405x720 window in the middle of the 1280x720 frame
        assertEquals(405, rect[0], 2);
        assertEquals(720, rect[1], 2);
        assertEquals(437, rect[2], 2);
        assertEquals(0, rect[3]);

        LocalMedia done = Flow.process(toNames)[0];
        TestMedia.Probe probe = TestMedia.probe(Flow.output(done));
        // the encoder's 4:2:0 chroma keeps an even width
        assertEquals(rect[0], probe.width, 1);
        assertEquals(rect[1], probe.height, 1);
        // The result media records the crop size exactly as it was sent, unlike the probed file.
        assertEquals(rect[0], done.getCropImageWidth());
        assertEquals(rect[1], done.getCropImageHeight());
    }

    @Test
    public void freeWindowDraggedByTheUserIsSentAsThatRectangle() {
        VideoCropActivity activity = open(VideoCropActivity.createIntent(RuntimeEnvironment.getApplication(),
                TestMedia.localMedia(TestMedia.addVideo("walk.mp4", 4, 640, 360, true)), null));
        View crop = activity.findViewById(R.id.cropView);
        // The crop view's size in its own pixels; both drags are given in these coordinates,
        // starting from its corners.
        int w = crop.getWidth(), h = crop.getHeight();

        // drag the top-left corner to a quarter of the frame, then the bottom-right one to three quarters
        drag(crop, 0, 0, w / 4f, h / 4f);
        drag(crop, w, h, w * 3 / 4f, h * 3 / 4f);
        int[] rect = save(activity);

        // A quarter to three quarters of 640x360 leaves a 320x180 window at 160, 90; 3 px of slack
        // allows for rounding between view and frame pixels.
        assertEquals(320, rect[0], 3);
        assertEquals(180, rect[1], 3);
        assertEquals(160, rect[2], 3);
        assertEquals(90, rect[3], 3);
    }

    @Test
    public void theCropPickerScreenOpensTheVideoPicker() {
        // Both permissions are granted and the double-tap guard is passed before the screen is
        // built, so the picker launch made during setup is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        TestMedia.pastTheDoubleTapGuard();
        CropVideoActivity host = Robolectric.buildActivity(CropVideoActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the picker opens", picker);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.intent.getComponent().getClassName());
    }

    @Test
    public void theNoCropPreviewPlaysThePickedVideoAndLetsItGoOnClose() {
        LocalMedia picked = TestMedia.localMedia(TestMedia.addVideo("lake.mp4", 3, 320, 240, true));
        // the host's retriever answers the picked file's size, as a device's does
        DataSource source = DataSource.toDataSource(picked.getRealPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ActivityController<NoCropActivity> controller = Robolectric.buildActivity(NoCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoCropActivity.class).putExtra("localMedia", picked)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Player player = ((StyledPlayerView) controller.get().findViewById(R.id.player_view_preview)).getPlayer();
        // The player is set to the picked file's Uri and is READY once the looper has idled.
        assertEquals(Uri.fromFile(new File(picked.getRealPath())), player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(Player.STATE_READY, player.getPlaybackState());

        // Tearing the activity down must release both players: the ExoPlayer goes back to
        // STATE_IDLE, and the MediaPlayer in the mediaPlayer field reaches END, the state that
        // release() leaves it in.
        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        MediaPlayer preview = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
    }

    /**
     * Sends a whole gesture 10 ms apart: down at the start, a move to the midpoint, a move to the
     * end, and up there, with no modifier keys.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
