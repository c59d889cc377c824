/*
 * Drives the compress screen under Robolectric with one picked clip, and checks both the extras
 * each option sends to SavedNameActivity and the file that option finally produces. The @Before
 * step registers the clip, answers the picker and leaves screen showing it. compress then checks
 * one radio button, taps Compress and returns the intent that was started. runToResult replays
 * that intent through the name screen, processing and the result screen, then probes the output
 * and deletes it. The shared screen field is set only by pickAVideo, so every helper that reads it
 * depends on that step having run first.
 */
package uet.video.compressor.convertor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.mediadb.MediaDatabase;
import testsupport.TestMedia;
import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.CompressVideoActivity;
import uet.video.compressor.convertor.activity.ProcessingActivity;
import uet.video.compressor.convertor.activity.ResultActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;

/**
 * Compress video: the choice on CompressVideoActivity reaches SavedNameActivity as its mode and
 * extras, and the output of that mode (real ffmpeg on a 4.9 s 640x360 clip) has the size it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressVideoTest {
    /**
     * The compress screen built in pickAVideo; compress and text read and click its views, and
     * each test reuses this one instance for all of its choices.
     */
    private CompressVideoActivity screen;

    @Before
    public void pickAVideo() throws Exception {
        // PictureSelector drops a launch within 600 ms of the last one (SystemClock.elapsedRealtime);
        // the host clock starts near 0 each test, so forget the last launch
        Field lastLaunch = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastLaunch.setAccessible(true);
        // With the host clock near 0, a last launch at -60,000 ms puts more than 600 ms between it
        // and now, so the picker launch during setup is not dropped; the field is static, so it is
        // reset before the activity is built.
        lastLaunch.setLong(null, -60_000L);
        TestMedia.registerHostParts();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 4.9 s, 640x360 clip wrapped as the picker's LocalMedia; the custom-size check depends
        // on 4.9 s, and compress asserts the 640 width.
        LocalMedia clip = TestMedia.localMedia(TestMedia.addVideo("clip.mp4", 4.9, 640, 360, true));
        screen = Robolectric.buildActivity(CompressVideoActivity.class).setup().get();
        // the picker opened at once; it answers with the picked video
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", picker.intent.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(clip);
        // The clip goes back under the picker's selection extra, which is how the screen learns
        // its source.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        idle();
        // Clears what the screen has started so far, so compress's first getNextStartedActivity
        // sees only what the Compress tap started.
        shadowOf(screen).clearNextStartedActivities();
        assertTrue(text(R.id.tv_selected).contains("clip.mp4"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses a mode, taps Compress and returns what SavedNameActivity was started with (or null). */
    private Intent compress(int choice) {
        ((RadioButton) screen.findViewById(choice)).setChecked(true);
        // Zeroed before every tap so each call starts from the same value of this shared static,
        // whatever ran before it.
        App.lastAdTime = 0;
        screen.findViewById(R.id.btn_compress).performClick();
        idle();
        // Null when the tap started nothing, which is how a refused entry shows up; otherwise the
        // intent must target SavedNameActivity and carry exactly the one 640-wide clip.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            assertEquals(SavedNameActivity.class.getName(), next.getComponent().getClassName());
            LocalMedia[] list = LocalMedia.toMyObjects(next.getParcelableArrayExtra("LIST_VIDEO"));
            assertEquals(1, list.length);
            assertEquals(640, list[0].getWidth());
        }
        return next;
    }

    /**
     * Drains the activity's started intents in order until one targets wanted, discarding those
     * before it; the AssertionError means none did once the looper was idle.
     */
    private static Intent next(Activity activity, Class<?> wanted) {
        idle();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(wanted.getName())) return intent;
        }
        throw new AssertionError(wanted.getSimpleName() + " not started");
    }

    /**
     * Carries the choice on through the name review, processing and the result screen, checks that
     * the history recorded it, and returns its width, height and bytes. The output is then removed,
     * so the next run's suggested name is free again.
     */
    private static long[] runToResult(Intent toNames) {
        // as on a device, the next screen gets its own copy of the picked media
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back from position 0 yields a separate Intent; without
        // the reset the read would start at the end of the data.
        toNames.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader the LocalMedia array in the copy's extras could not be
        // unparcelled.
        copy.setExtrasClassLoader(LocalMedia.class.getClassLoader());
        SavedNameActivity names = Robolectric.buildActivity(SavedNameActivity.class, copy).setup().get();
        names.findViewById(R.id.btn_compress).performClick();
        ActivityController<ProcessingActivity> controller = Robolectric.buildActivity(ProcessingActivity.class, next(names, ProcessingActivity.class)).setup();
        ProcessingActivity processing = controller.get();
        // Remembered so the wait below can tell a newly shown dialog from one left over from
        // before processing.
        Dialog earlier = ShadowDialog.getLatestDialog();
        TestMedia.runStartedServices();
        // Polls, with 60000 as the limit, until a new dialog with a skip view is showing; tapping
        // skip then leads on to ResultActivity.
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != earlier
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_skip) != null, 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_skip).performClick();
        LocalMedia done = LocalMedia.toMyObjects(next(processing, ResultActivity.class).getParcelableArrayExtra("LIST_VIDEO"))[0];
        // the user has left processing for the result screen
        controller.pause().stop().destroy();
        // The output's content Uri travels in the result media's custom data; the file behind it
        // is probed before anything is deleted.
        Uri output = Uri.parse(done.getCustomData());
        File file = TestMedia.fileOf(output);
        TestMedia.Probe probe = TestMedia.probe(file);
        long[] made = {probe.width, probe.height, file.length()};
        MediaDatabase history = new MediaDatabase(RuntimeEnvironment.getApplication());
        assertTrue(history.getAllFileNames().contains(file.getName()));
        // Cleanup runs as the history row, then the media store entry behind the Uri, then the
        // file itself.
        history.deleteVideo(file.getName());
        history.close();
        RuntimeEnvironment.getApplication().getContentResolver().delete(output, null, null);
        file.delete();
        return made;
    }

    @Test
    public void eachPresetSendsItsMode() {
        // Pairs of radio button and the COMPRESS_MODE it must send; preset i + 3 (11, 22, 33) is
        // the high-quality twin of preset i (1, 2, 3).
        int[][] presets = {{R.id.rb_small, 1}, {R.id.rb_medium, 2}, {R.id.rb_large, 3},
                {R.id.rb_small_high, 11}, {R.id.rb_medium_high, 22}, {R.id.rb_large_high, 33}};
        long[][] made = new long[presets.length][];
        for (int i = 0; i < presets.length; i++) {
            Intent next = compress(presets[i][0]);
            assertEquals(presets[i][1], next.getIntExtra("COMPRESS_MODE", -1));
            // The presets send no target size; only the target-size options add FILE_SIZE.
            assertFalse(next.hasExtra("FILE_SIZE"));
            made[i] = runToResult(next);
        }
        // 1/3 (trunc(iw/6)*2), 1/2 (trunc(iw/4)*2) and full size; the high-quality preset of each
        // size (lower CRF) makes the larger file
        long[][] sizes = {{212, 120}, {320, 180}, {640, 360}};
        // For the small pair, trunc(640/6)*2 = 212 and trunc(360/6)*2 = 120; each twin must match
        // both dimensions and outweigh its partner in bytes.
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[i][0], made[i][0]);
            assertEquals(sizes[i][1], made[i][1]);
            assertEquals(sizes[i][0], made[i + 3][0]);
            assertEquals(sizes[i][1], made[i + 3][1]);
            assertTrue("preset " + presets[i + 3][1], made[i + 3][2] > made[i][2]);
        }
    }

    @Test
    public void aTargetSizeSendsItsMegabytesAndABadEntryIsRefused() {
        Intent email = compress(R.id.rb_fit_email);
        assertEquals(7, email.getIntExtra("COMPRESS_MODE", -1));
        assertEquals(20, email.getIntExtra("FILE_SIZE", -1));

        EditText size = screen.findViewById(R.id.edt_file_size);
        // An empty entry and a non-number must both be refused: nothing starts, a toast asks for a
        // size, and the field shows an error.
        for (String bad : new String[]{"", "abc"}) {
            size.setText(bad);
            assertNull(compress(R.id.rb_custom_size));
            assertEquals(screen.getString(R.string.input_your_size), ShadowToast.getTextOfLatestToast());
            assertNotNull(size.getError());
        }
        size.setText("1");
        Intent custom = compress(R.id.rb_custom_size);
        assertEquals(4, custom.getIntExtra("COMPRESS_MODE", -1));
        assertEquals(1, custom.getIntExtra("FILE_SIZE", -1));
        // two passes at the bitrate that fills 1 MB in 4.9 s (not 4 whole seconds), at the original size
        long[] made = runToResult(custom);
        assertEquals(640, made[0]);
        // Allows up to 10% over 1,048,576 bytes, which is 1,153,433 bytes, and requires a
        // non-empty file.
        assertTrue(made[2] + " bytes", made[2] <= 1.1 * 1024 * 1024 && made[2] > 0);
    }

    @Test
    public void aResolutionChoiceSendsItsPercentOrHeight() {
        ((Spinner) screen.findViewById(R.id.spn_resolution_percent)).setSelection(1);
        Intent percent = compress(R.id.rb_custom_resolution);
        assertEquals(5, percent.getIntExtra("COMPRESS_MODE", -1));
        assertEquals(50, percent.getIntExtra("CUSTOM_RESOLUTION_KEY", -1));
        long[] half = runToResult(percent);
        assertEquals(320, half[0]);
        assertEquals(180, half[1]);

        ((Spinner) screen.findViewById(R.id.spn_resolution_height)).setSelection(4);
        Intent height = compress(R.id.rb_specific_resolution);
        assertEquals(6, height.getIntExtra("COMPRESS_MODE", -1));
        assertEquals(240, height.getIntExtra("SPECIFIC_RESOLUTION_KEY", -1));
        long[] low = runToResult(height);
        assertEquals(426, low[0]);
        assertEquals(240, low[1]);
    }
}
