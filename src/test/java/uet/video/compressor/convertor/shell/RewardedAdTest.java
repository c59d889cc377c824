/*
 * Sets up three videos through TestMedia and grants the read permissions. Opens the compress
 * screen, then builds the picker from the intent that screen started for a result. Waits with
 * TestMedia.idleUntil until the grid has laid out all three items. The test then checks the limit
 * of 2 in the shared SelectorConfig. The third tap must add exactly one dialog, the app's with
 * btn_watchads, and leave the selection at 2. That dialog's button must raise maxSelectNum to 15,
 * so repeating the same tap then selects the third video.
 */
package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.CompressVideoActivity;

/** A third pick opens the app's limit dialog alone, and its rewarded ad lifts the limit from 2 to 15. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    private static void tap(RecyclerView grid, String fileName) {
        // Each tap first moves past TestMedia's double-tap guard, so taps in quick succession are
        // not dropped.
        TestMedia.pastTheDoubleTapGuard();
        List<LocalMedia> shown = ((PictureImageGridAdapter) grid.getAdapter()).getData();
        int position = 0;
        while (!fileName.equals(shown.get(position).getFileName())) position++;
        // A view holder exists only for a laid-out row, which is why the setup waits until
        // position 2 has one.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aThirdPickShowsOnlyTheLimitDialogWhoseAdLiftsTheLimitTo15() {
        TestMedia.registerHostParts();
        for (String name : new String[]{"one.mp4", "two.mp4", "three.mp4"}) TestMedia.addVideo(name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMedia.pastTheDoubleTapGuard();
        CompressVideoActivity activity = Robolectric.buildActivity(CompressVideoActivity.class).setup().get();
        PictureSelectorSupporterActivity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3
                && grid.findViewHolderForAdapterPosition(2) != null, 15000);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(2, config.maxSelectNum);

        tap(grid, "one.mp4");
        tap(grid, "two.mp4");
        // Counts the dialogs shown so far, so the check after the third tap can prove exactly one
        // more appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(grid, "three.mp4");
        assertEquals("one dialog, the app's", shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertNotNull(limit.findViewById(R.id.btn_watchads));
        // The refused third pick leaves the selection count at the old limit of 2.
        assertEquals(2, config.getSelectCount());

        limit.findViewById(R.id.btn_watchads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, config.maxSelectNum);
        // The tap that was refused before now fits under the raised limit.
        tap(grid, "three.mp4");
        assertEquals(3, config.getSelectCount());
    }
}
