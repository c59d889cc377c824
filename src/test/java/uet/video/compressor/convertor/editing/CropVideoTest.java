package uet.video.compressor.convertor.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.SavedNameActivity;
import uet.video.compressor.convertor.videcrop.VideoCropActivity;

/** J7: the crop screen, opened with a picked 640x360 video as EmptyActivityForCropVideo opens it. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    @Before
    public void setUp() {
        TestMedia.registerMediaStore();
    }

    /** A gallery video as the picker hands it on. */
    static LocalMedia pick(String name, int seconds, int width, int height) {
        Uri uri = TestMedia.addVideo(name, seconds, width, height, true);
        File file = TestMedia.fileOf(uri);
        LocalMedia media = new LocalMedia();
        media.setId(ContentUris.parseId(uri));
        media.setPath(uri.toString());
        media.setRealPath(file.getAbsolutePath());
        media.setFileName(name);
        media.setMimeType("video/mp4");
        media.setDuration(seconds * 1000L);
        media.setWidth(width);
        media.setHeight(height);
        media.setSize(file.length());
        return media;
    }

    /** The intent the screen starts next, skipping any ad screen. */
    static Intent nextScreen(Activity activity, Class<?> wanted) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(wanted.getName())) {
                return next;
            }
        }
        return null;
    }

    private static VideoCropActivity open(LocalMedia media) {
        Intent intent = VideoCropActivity.createIntent(RuntimeEnvironment.getApplication(), media, null);
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().visible().get();
        // past the save button's 800 ms guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static int[] save(VideoCropActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        Intent next = nextScreen(activity, SavedNameActivity.class);
        assertNotNull("the name screen opens", next);
        assertEquals(14, next.getIntExtra("COMPRESS_MODE", 0));
        String crop = next.getStringExtra("RECT_CROP");
        View v = activity.findViewById(R.id.cropVideoView); View c = activity.findViewById(R.id.cropView);
        System.out.println("DBG " + crop + " cvv=" + v.getWidth() + "x" + v.getHeight() + " cv=" + c.getWidth() + "x" + c.getHeight() + " edges=" + edge.Edge.LEFT.getCoordinate() + "," + edge.Edge.TOP.getCoordinate() + "," + edge.Edge.RIGHT.getCoordinate() + "," + edge.Edge.BOTTOM.getCoordinate());
        String[] parts = crop.replace("crop=", "").replace(":exact=0", "").split(":");
        int[] rect = new int[4];
        for (int i = 0; i < 4; i++) rect[i] = Integer.parseInt(parts[i]);
        return rect;
    }

    private static void tapRatio(VideoCropActivity activity, String label) {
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
    public void squareRatioSendsTheLargestCentredSquare() {
        VideoCropActivity activity = open(pick("beach.mp4", 4, 640, 360));

        tapRatio(activity, "1:1");
        int[] rect = save(activity);

        // w:h:x:y in video pixels: the 360x360 square in the middle of the 640x360 frame
        assertEquals(360, rect[0], 2);
        assertEquals(rect[0], rect[1]);
        assertEquals(140, rect[2], 2);
        assertEquals(0, rect[3]);
    }

    @Test
    public void freeWindowDraggedByTheUserIsSentAsThatRectangle() {
        VideoCropActivity activity = open(pick("walk.mp4", 4, 640, 360));
        View crop = activity.findViewById(R.id.cropView);
        int w = crop.getWidth(), h = crop.getHeight();

        // drag the top-left corner to a quarter of the frame, then the bottom-right one to three quarters
        drag(crop, 0, 0, w / 4f, h / 4f);
        drag(crop, w, h, w * 3 / 4f, h * 3 / 4f);
        int[] rect = save(activity);

        assertEquals(320, rect[0], 3);
        assertEquals(180, rect[1], 3);
        assertEquals(160, rect[2], 3);
        assertEquals(90, rect[3], 3);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
