/*
 * Drives EmptyActivityForMuteVideo through the real picker under Robolectric. setUp seeds two
 * gallery videos, opens the host and captures the picker request it starts; each test then either
 * completes a pick or hands back a cancel. Picking the second video must start MuteVideoActivity
 * with a LocalMedia that carries that video's name, duration, width and size, and must finish the
 * host. Cancelling must finish the host and start nothing. Clicks are spaced with later() so the
 * picker's click guard does not drop them.
 */
package uet.video.compressor.convertor.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import testsupport.TestMedia;
import uet.video.compressor.convertor.activity.EmptyActivityForMuteVideo;

@RunWith(RobolectricTestRunner.class)
public class PickerHostTest {

    private EmptyActivityForMuteVideo host;
    /**
     * The picker launch captured in setUp; its intent builds the picker activity and is the
     * request the host's result is matched against.
     */
    private ShadowActivity.IntentForResult pickerRequest;

    /** PictureSelector ignores taps within 600 ms of the last (static, by the uptime clock). */
    private static void later() {
        // Advancing the main looper's clock by one second moves past the 600 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void openPicker() throws Exception {
        TestMedia.pastTheDoubleTapGuard();
        TestMedia.registerHostParts();
        // Granted on the application so the picker can query the seeded videos without asking for
        // permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMedia.addVideo("first.mp4");
        // The second video has a 2-second length and is 320x240, which the editor intent must
        // carry as 2000 ms and width 320.
        TestMedia.addVideo("second.mp4", 2, 320, 240, true);
        host = Robolectric.buildActivity(EmptyActivityForMuteVideo.class).setup().get();
        // Taking the request removes it from the queue; the queue is then cleared so later
        // getNextStartedActivity calls see only what the result starts.
        pickerRequest = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                pickerRequest.intent.getComponent().getClassName());
        shadowOf(host).clearNextStartedActivities();
    }

    @Test
    public void pickedGalleryVideoGoesToTheEditorWithItsFields() {
        PictureSelectorSupporterActivity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class,
                pickerRequest.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // Waits until both videos are listed and row 1 has a bound holder, since a click below may
        // need it; 15 000 ms is the limit.
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(1) != null, 15_000);

        PictureImageGridAdapter adapter = (PictureImageGridAdapter) grid.getAdapter();
        // The gallery order is not fixed, so the row of "second.mp4" is looked up: 0 if it comes
        // first, otherwise 1.
        int second = "second.mp4".equals(adapter.getData().get(0).getFileName()) ? 0 : 1;
        later();
        grid.findViewHolderForAdapterPosition(second).itemView
                .findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        later();
        // Completing the selection makes the picker finish with RESULT_OK and a result intent.
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        TestMedia.idleUntil(picker::isFinishing, 5_000);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's own result intent to the host by hand, the way the framework
        // would.
        shadowOf(host).receiveResult(pickerRequest.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals("uet.video.compressor.convertor.activity.MuteVideoActivity", editor.getComponent().getClassName());
        LocalMedia picked = editor.getParcelableExtra("localMedia");
        assertEquals("second.mp4", picked.getFileName());
        assertEquals(2000, picked.getDuration());
        assertEquals(320, picked.getWidth());
        // The size must equal the byte length of the file behind the picked path.
        assertEquals(TestMedia.fileOf(Uri.parse(picked.getPath())).length(), picked.getSize());
        assertEquals("second.mp4", picked.getDisplayFileNameWithExtension());
        // The host only routes the pick, so it finishes once the editor has started.
        assertTrue(host.isFinishing());
    }

    @Test
    public void cancellingThePickerClosesTheHostWithoutAnEditor() {
        // A cancel comes with no data intent.
        shadowOf(host).receiveResult(pickerRequest.intent, Activity.RESULT_CANCELED, null);
        TestMedia.idleUntil(host::isFinishing, 5_000);
        // No screen may have been started after the cancel.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
