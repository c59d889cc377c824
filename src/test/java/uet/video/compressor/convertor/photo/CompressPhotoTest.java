package uet.video.compressor.convertor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.CompressPhotoActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressPhotoTest {

    @Before
    public void setUp() {
        TestMedia.registerMediaStore();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker ignores a tap within 800 ms of the last one (by the clock, which Robolectric stops). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Opens the picker CompressPhotoActivity started and waits until it shows n photos. */
    private static Activity openPicker(Activity host, int n) {
        System.out.println("next " + shadowOf(host).peekNextStartedActivity() + " app " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
        ActivityController<PictureSelectorSupporterActivity> picker =
                Robolectric.buildActivity(PictureSelectorSupporterActivity.class, intent).setup();
        RecyclerView grid = picker.get().findViewById(com.luck.picture.lib.R.id.recycler);
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == n, 10000);
        layout(grid);
        return picker.get();
    }

    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    @Test
    public void exploratory() {
        TestMedia.addPhoto("a.jpg", 1600, 1200);
        TestMedia.addPhoto("b.png", 800, 800);
        pause();
        ActivityController<CompressPhotoActivity> c = Robolectric.buildActivity(CompressPhotoActivity.class).setup();
        Activity picker = openPicker(c.get(), 2);
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        System.out.println("children " + grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            pause();
            grid.getChildAt(i).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
            idle();
        }
        pause();
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        TestMedia.idleUntil(picker::isFinishing, 10000);
        System.out.println("result " + shadowOf(picker).getResultCode() + " " + shadowOf(picker).getResultIntent());
    }
}
