/*
 * Drives photo compression end to end with Robolectric native graphics. CompressPhotoActivity
 * starts PictureSelector for a result. The test builds that picker activity from the recorded
 * intent, taps its tiles, and passes the picker's result back to the screen with receiveResult.
 * Photos come from TestMedia. Outcomes are checked in MediaDatabase rows and in output files that
 * TestMedia.probe and ffmpeg inspect. Other tests cover the picker's selection limit, the rewarded
 * ad that raises it, the width and height inputs that keep the aspect ratio, and how closely a
 * large photo matches its source.
 */
package uet.video.compressor.convertor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.mediadb.MediaDatabase;
import testsupport.TestMedia;
import uet.video.compressor.convertor.AppOpenManager;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.CompressPhotoActivity;
import uet.video.compressor.convertor.activity.PhotoCompareActivity;
import uet.video.compressor.convertor.activity.PhotoResultActivity;

/** CompressPhotoActivity with PictureSelector's own picker over the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressPhotoTest {
    /**
     * Id from the picker library's own R class, not the app's R, for the check box on a gallery
     * tile.
     */
    private static final int PICKER_CHECK = com.luck.picture.lib.R.id.btnCheck;

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
        // Grants the read permissions for images, video and older external storage, so the screen
        // opens the picker instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's next tap: the picker ignores taps within 800 ms of the last one, and the test clock stands still. */
    private static void tap(View view) {
        // Moving the clock forward one second clears the 800 ms guard, so the click that follows
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        idle();
    }

    /** Opens CompressPhotoActivity and the picker it starts, showing the gallery's n photos. */
    private static Activity[] openScreenAndPicker(int n) {
        // the picker's last-tap time outlives a test, while the clock starts again with each test
        TestMedia.pastTheDoubleTapGuard();
        CompressPhotoActivity screen = Robolectric.buildActivity(CompressPhotoActivity.class).setup().get();
        // peek leaves the request recorded, so pick can take it later and route the picker's
        // result back to the screen.
        Intent intent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // the first tile is the picker's camera shortcut
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == n + 1, 10000);
        return new Activity[]{screen, picker};
    }

    private static View photoCheck(Activity picker, int index) {
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // The index is shifted past the camera tile. getChildAt reaches only laid-out tiles, so
        // index must be a visible photo.
        return grid.getChildAt(index + 1).findViewById(PICKER_CHECK);
    }

    /** Picks the first n photos, confirms, and hands the picker's result back to the screen. */
    private static CompressPhotoActivity pick(int gallerySize, int n) {
        Activity[] both = openScreenAndPicker(gallerySize);
        CompressPhotoActivity screen = (CompressPhotoActivity) both[0];
        Activity picker = both[1];
        for (int i = 0; i < n; i++) {
            tap(photoCheck(picker, i));
        }
        // The complete button confirms the checked photos, and the picker then finishes with its
        // result set.
        tap(picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select));
        TestMedia.idleUntil(picker::isFinishing, 10000);
        // This takes the request that was peeked earlier and delivers the picker's result code and
        // data to the screen, as the platform would on return.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return screen;
    }

    private static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is showing and contains viewId; otherwise null.
        // This lets the callers poll for a given dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoPhotosAtHalfScaleAsWebpAreSavedListedAndCompared() {
        TestMedia.addPhoto("beach.jpg", 1600, 1200);
        TestMedia.addPhoto("logo.png", 800, 800);
        CompressPhotoActivity screen = pick(2, 2);

        // drag the scale bar to 50 %, choose webp, compress
        SeekBar scale = screen.findViewById(R.id.scaleSeekBar);
        // The listener's start and stop callbacks wrap setProgress as a real drag would, so the
        // screen sees a finished drag to 50.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(scale).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(scale);
        scale.setProgress(50);
        drag.onStopTrackingTouch(scale);
        RecyclerView formats = screen.findViewById(R.id.outputFormatList);
        // The fourth entry of the format list is webp.
        tap(formats.getChildAt(3).findViewById(R.id.text));
        assertEquals("webp", ((TextView) formats.getChildAt(3).findViewById(R.id.text)).getText().toString());
        // This button starts the compression; the success dialog with viewResult marks its end.
        tap(screen.findViewById(R.id.upscaleVideoButton));
        TestMedia.idleUntil(() -> dialogWith(R.id.viewResult) != null, 30000);

        // two webp files of half the pixel size under Pictures/VDCompressor, each smaller, each with a row
        List<LocalMedia> rows = new MediaDatabase(screen).queryPhoto(0, 10);
        assertEquals(2, rows.size());
        for (LocalMedia row : rows) {
            // Each row's custom data holds the Uri of its compressed output.
            File out = TestMedia.fileOf(Uri.parse(row.getCustomData()));
            assertNotNull(out);
            assertEquals("VDCompressor", out.getParentFile().getName());
            assertEquals("Pictures", out.getParentFile().getParentFile().getName());
            assertTrue(out.getName(), out.getName().endsWith(".webp"));
            TestMedia.Probe probe = TestMedia.probe(out);
            assertEquals("webp", probe.videoCodec);
            // At 50 %, 1600x1200 becomes 800x600 and 800x800 becomes 400x400.
            assertEquals(row.getWidth() / 2, probe.width);
            assertEquals(row.getHeight() / 2, probe.height);
            // Each output is smaller than its source, and its row stores the output's exact byte
            // length as the compressed size.
            assertTrue(out.length() < row.getSize());
            assertEquals(out.length(), row.getCompressSize());
        }

        // success dialog -> result list "2/2" -> compare screen with both sizes
        tap(dialogWith(R.id.viewResult).findViewById(R.id.viewResult));
        Intent toResult = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoResultActivity.class.getName(), toResult.getComponent().getClassName());
        PhotoResultActivity result = Robolectric.buildActivity(PhotoResultActivity.class, toResult).setup().get();
        idle();
        // Both compressed photos are counted and listed.
        assertEquals("Compressed: 2/2", text(result, R.id.txtNumOfCompress));
        RecyclerView list = result.findViewById(R.id.recycle_view_1);
        assertEquals(2, list.getChildCount());
        // Tapping a row opens the compare screen for that row's LocalMedia.
        tap(list.getChildAt(0));
        Intent toCompare = shadowOf(result).getNextStartedActivity();
        assertEquals(PhotoCompareActivity.class.getName(), toCompare.getComponent().getClassName());
        PhotoCompareActivity compare = Robolectric.buildActivity(PhotoCompareActivity.class, toCompare).setup().get();
        LocalMedia shown = toCompare.getParcelableExtra("LOCAL_MEDIA");
        assertEquals("Resolution: " + shown.getWidth() + "x" + shown.getHeight(), text(compare, R.id.originWidthHeight));
        // The compare screen shows the source resolution and half of it, with two different size
        // texts.
        assertEquals("Resolution: " + shown.getWidth() / 2 + "x" + shown.getHeight() / 2, text(compare, R.id.desWidthHeight));
        assertTrue(text(compare, R.id.originVideoSize).startsWith("Size: "));
        assertTrue(text(compare, R.id.desVideoSize).startsWith("Size: "));
        assertFalse(text(compare, R.id.originVideoSize).equals(text(compare, R.id.desVideoSize)));

        // a photo is shared as an image
        tap(compare.findViewById(R.id.shareAny));
        Intent chooser = shadowOf(compare).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    @Test
    public void aLargePhotoAtTheDefaultScaleIsNotDecodedBelowItsTarget() {
        // At the default 80 % scale, the 2400x1800 source should come out at 1920x1440.
        Uri source = TestMedia.addPhoto("large.jpg", 2400, 1800);
        CompressPhotoActivity screen = pick(1, 1);
        tap(screen.findViewById(R.id.upscaleVideoButton));
        TestMedia.idleUntil(() -> dialogWith(R.id.viewResult) != null, 60000);

        // the 80 % output against the source scaled by ffmpeg: a decode at half size scaled up loses some 7 dB
        File out = TestMedia.fileOf(Uri.parse(((LocalMedia) new MediaDatabase(screen).queryPhoto(0, 10).get(0)).getCustomData()));
        assertEquals(1920, TestMedia.probe(out).width);
        // ffmpeg scales the source to 1920x1440 as a reference and measures PSNR against the
        // output, writing the stats to stdout.
        String stats = TestMedia.run("ffmpeg", "-v", "error", "-i", TestMedia.fileOf(source).getPath(), "-i", out.getPath(),
                "-lavfi", "[0]scale=1920:1440[ref];[ref][1]psnr=stats_file=-", "-f", "null", "-");
        // The regular expression keeps only the number after psnr_avg in the stats text.
        double psnr = Double.parseDouble(stats.replaceAll("(?s).*psnr_avg:([0-9.]+).*", "$1"));
        assertTrue("PSNR " + psnr, psnr > 44);
    }

    @Test
    public void aThirdPhotoShowsTheLimitDialogAndARewardedAdLiftsTheLimit() {
        TestMedia.addPhoto("p1.jpg", 640, 480);
        TestMedia.addPhoto("p2.jpg", 640, 480);
        TestMedia.addPhoto("p3.jpg", 640, 480);
        Activity picker = openScreenAndPicker(3)[1];
        tap(photoCheck(picker, 0));
        tap(photoCheck(picker, 1));
        tap(photoCheck(picker, 2));
        // The third tap is refused, so the selection stays at two, and the limit dialog appears.
        assertEquals(2, SelectorProviders.getInstance().getSelectorConfig().getSelectCount());
        Dialog limit = dialogWith(R.id.upgradePremium3);
        assertNotNull("limit dialog", limit);

        // The upgradePremium3 button plays the rewarded ad. After it, the dialog is closed, no
        // app-open ad is marked as showing, and the limit is 15.
        tap(limit.findViewById(R.id.upgradePremium3));
        assertFalse(limit.isShowing());
        assertFalse(AppOpenManager.isAdShowing);
        assertEquals(15, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        // Now that the limit is raised, the same tile that was refused before can be checked.
        tap(photoCheck(picker, 2));
        assertEquals(3, SelectorProviders.getInstance().getSelectorConfig().getSelectCount());
    }

    @Test
    public void aTwoDigitWidthSetsTheHeightByTheAspectRatio() {
        TestMedia.addPhoto("wide.jpg", 1600, 1200);
        CompressPhotoActivity screen = pick(1, 1);
        EditText width = screen.findViewById(R.id.widthInput);
        EditText height = screen.findViewById(R.id.heightInput);
        // The inputs start at 80 % of 1600x1200, which is 1280x960.
        assertEquals("1280", width.getText().toString());
        assertEquals("960", height.getText().toString());
        assertTrue(width.requestFocus());
        width.setText("80");
        // The height follows the width at the 4:3 ratio, so 80 × 1200 / 1600 = 60.
        assertEquals("60", height.getText().toString());
    }
}
