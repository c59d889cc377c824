/*
 * Runs the mute flow end to end under Robolectric: the picker feeds MuteVideoActivity, save opens
 * SavedNameActivity, that opens ProcessingActivity, and its service runs ffmpeg on a real file
 * before ResultActivity opens. Helpers hide the plumbing: next() drains started intents to find
 * one screen class, process() opens Processing directly with a given mode, tap() spaces clicks
 * past the click guards, and pickForMute() walks the picker. The other tests cover the edges of
 * the same screens: the mute screen stopping its updater on destroy, a rename clashing with a name
 * in MediaDatabase, cancelling a run midway, and a broken input that fails. Outputs are looked for
 * in Movies/VDCompressor and probed for streams and length.
 */
package uet.video.compressor.convertor.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.mediadb.MediaDatabase;
import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.EmptyActivityForMuteVideo;
import uet.video.compressor.convertor.activity.MuteVideoActivity;
import uet.video.compressor.convertor.activity.ProcessingActivity;
import uet.video.compressor.convertor.activity.ResultActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;

/** Mute video and the shared pipeline: mute screen, name review, processing with real ffmpeg, result. */
@RunWith(RobolectricTestRunner.class)
public class MutePipelineTest {

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
        // Only video read permissions are granted; every test here works on videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The next started screen of the wanted class, after ads and other screens the code starts first. */
    private static Intent next(Activity activity, Class<?> wanted) {
        // Idles first so screens started from posted work are queued before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Each call removes one started intent, so skipped ones are consumed; the loop returns
        // null once the queue is empty with no match.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents with no component, such as implicit ones, are skipped rather than compared.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) return intent;
        }
        return null;
    }

    private static File outputFolder() {
        // The folder outputs are expected in; the cancel test also requires it to be empty after a
        // cancelled run.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VDCompressor");
    }

    /** Opens Processing for the media in the given mode and starts its service, as the host does. */
    private static ProcessingActivity process(int mode, LocalMedia... media) {
        // "LIST_VIDEO" and "COMPRESS_MODE" are the same extras SavedNameActivity passes on in the
        // first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessingActivity.class)
                .putExtra("LIST_VIDEO", media).putExtra("COMPRESS_MODE", mode);
        ProcessingActivity activity = Robolectric.buildActivity(ProcessingActivity.class, intent).setup().get();
        // Setup only starts the service; it runs when the test runs started services, so this must
        // come after setup.
        TestMedia.runStartedServices();
        return activity;
    }

    /** A user's next tap: the picker and the editors ignore taps within 800 ms of the last one. */
    private static void tap(View view) {
        // The one-second idle moves the clock past the 800 ms guard; performClick returns true
        // only when a click listener ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mute video: the picker opened by EmptyActivityForMuteVideo lists the gallery; the first video is picked. */
    private static MuteVideoActivity pickForMute(int gallerySize) {
        // past the picker's double-click guard: a static time, while Robolectric sets its clock back per test
        TestMedia.pastTheDoubleTapGuard();
        EmptyActivityForMuteVideo host = Robolectric.buildActivity(EmptyActivityForMuteVideo.class).setup().get();
        // Peeking leaves the request queued so the receiveResult call below can take it.
        Intent toPicker = shadowOf(host).peekNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // gallerySize is the number of videos the caller seeded, so the wait ends only once all of
        // them are listed.
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == gallerySize, 10000);
        // Child 0 is the first row shown, whichever video that is; callers read back what was
        // picked instead of assuming it.
        tap(grid.getChildAt(0).findViewById(com.luck.picture.lib.R.id.btnCheck));
        tap(picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select));
        TestMedia.idleUntil(picker::isFinishing, 10000);
        // Hands the picker's own result code and intent to the host, which then opens the mute
        // screen.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent toMute = next(host, MuteVideoActivity.class);
        assertNotNull("picking opens the mute screen", toMute);
        return Robolectric.buildActivity(MuteVideoActivity.class, toMute).setup().get();
    }

    @Test
    public void muteSavesASilentCopyOfTheSameLengthAndRecordsIt() {
        TestMedia.addVideo("beach day.mp4");
        // This video lasts 3 seconds; the muted output must keep that length.
        TestMedia.addVideo("party.mp4", 3, 320, 240, true);
        MuteVideoActivity mute = pickForMute(2);
        // The display name has no extension and is matched against the proposed output name below.
        String picked = ((LocalMedia) mute.getIntent().getParcelableExtra("localMedia")).getDisplayFileName();
        tap(mute.findViewById(R.id.playPauseButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the save button's 800 ms guard
        // Save is a menu item, clicked through the activity's shadow.
        shadowOf(mute).clickMenuItem(R.id.action_save);

        Intent toNames = next(mute, SavedNameActivity.class);
        assertNotNull("save opens the name review", toNames);
        // Mute's save passes mode 17; renamingToANameInTheHistoryIsRefused opens the name screen
        // with the same value.
        assertEquals(17, toNames.getIntExtra("COMPRESS_MODE", 0));
        SavedNameActivity names = Robolectric.buildActivity(SavedNameActivity.class, toNames).setup().get();
        RecyclerView list = names.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        String proposed = ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString();
        // The proposal is the picked name plus "_c", digits and ".mp4", e.g. "party_c1.mp4" when
        // "party.mp4" was picked.
        assertTrue(proposed, proposed.matches(picked + "_c\\d+\\.mp4"));

        names.findViewById(R.id.btn_compress).performClick();
        Intent toProcessing = next(names, ProcessingActivity.class);
        assertNotNull("compress opens processing", toProcessing);
        ProcessingActivity processing = Robolectric.buildActivity(ProcessingActivity.class, toProcessing).setup().get();
        // Before the service runs, the counter already reads one of one for the single video.
        assertEquals("Exporting: 1/1", ((TextView) processing.findViewById(R.id.progress_text)).getText().toString());
        // ffmpeg runs here on the real file; the wait below allows up to 30 seconds.
        TestMedia.runStartedServices();

        // The run has ended once a dialog with a skip view shows; clicking skip leads on to the
        // result screen.
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_skip) != null, 30000);
        // The progress bar must have moved during the run.
        assertTrue("progress shown", ((NumberProgressBar) processing.findViewById(R.id.progress_bar)).getProgress() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_skip).performClick();
        Intent toResult = next(processing, ResultActivity.class);
        assertNotNull("the result screen opens", toResult);

        // The handed-over LocalMedia carries the output's Uri in customData.
        LocalMedia done = LocalMedia.toMyObjects(toResult.getParcelableArrayExtra("LIST_VIDEO"))[0];
        File output = TestMedia.fileOf(Uri.parse(done.getCustomData()));
        // The output file has exactly the name proposed on the review screen.
        assertEquals(new File(outputFolder(), proposed), output);
        TestMedia.Probe probe = TestMedia.probe(output);
        assertTrue(probe.hasVideo());
        assertFalse(probe.hasAudio());
        // Within 0.1 s of the 3-second source, so muting keeps the length.
        assertEquals(3.0, probe.durationSeconds, 0.1);
        // compressSize holds the output's size in bytes.
        assertEquals(output.length(), done.getCompressSize());
        MediaDatabase history = new MediaDatabase(RuntimeEnvironment.getApplication());
        // The run records the proposed name in the history database, which is closed after
        // reading.
        assertTrue(history.getAllFileNames().contains(proposed));
        history.close();
    }

    @Test
    public void closingTheMuteScreenStopsItsUpdates() {
        // Opens the mute screen directly with a LocalMedia, without the picker.
        LocalMedia picked = TestMedia.localMedia(TestMedia.addVideo("clip.mp4"));
        ActivityController<MuteVideoActivity> screen = Robolectric.buildActivity(MuteVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MuteVideoActivity.class).putExtra("localMedia", picked)).setup();
        // Lets the screen run for a second so its updater has been posted before teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pause().stop().destroy();
        // Reads the private fields "handler" and "progressUpdater" by name, so renaming either
        // breaks this test.
        Handler handler = ReflectionHelpers.getField(screen.get(), "handler");
        // After destroy, no progressUpdater callback may remain queued on the handler.
        assertFalse("no update left running", handler.hasCallbacks(ReflectionHelpers.getField(screen.get(), "progressUpdater")));
    }

    @Test
    public void renamingToANameInTheHistoryIsRefused() {
        LocalMedia taken = TestMedia.localMedia(TestMedia.addVideo("taken.mp4"));
        MediaDatabase history = new MediaDatabase(RuntimeEnvironment.getApplication());
        // Records taken.mp4 in the history; the rename to "taken" below is checked against it.
        history.insertVideo(taken, 1000);
        history.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedNameActivity.class)
                .putExtra("LIST_VIDEO", new LocalMedia[]{TestMedia.localMedia(TestMedia.addVideo("clip.mp4"))})
                .putExtra("COMPRESS_MODE", 17);
        SavedNameActivity names = Robolectric.buildActivity(SavedNameActivity.class, intent).setup().get();
        RecyclerView list = names.findViewById(R.id.rv_list);
        TextView row = list.getChildAt(0).findViewById(R.id.file_name);
        String proposed = row.getText().toString();

        // The rename button on the only row opens a MaterialDialog with an input field.
        list.getChildAt(0).findViewById(R.id.btn_rename).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(names.getString(R.string.action_cancel), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getInputEditText().setText("taken");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles so the toast from the refused rename is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("taken already exists", ShadowToast.getTextOfLatestToast());
        // The row keeps the name it first proposed.
        assertEquals(proposed, row.getText().toString());
    }

    @Test
    public void cancellingMidRunLeavesNoPartialFile() {
        // A 20-second 640x480 source keeps the run going long enough to be cancelled midway.
        LocalMedia picked = TestMedia.localMedia(TestMedia.addVideo("long.mp4", 20, 640, 480, true));
        // Fixing the output name makes the partial file's path known: long_c1.mp4 in the output
        // folder.
        picked.setCustomFileName("long_c1");
        ProcessingActivity processing = process(3, picked);
        NumberProgressBar bar = processing.findViewById(R.id.progress_bar);
        File partial = new File(outputFolder(), "long_c1.mp4");
        // Waits until the bar has moved and ffmpeg has written bytes, so the cancel hits a run in
        // progress.
        TestMedia.idleUntil(() -> bar.getProgress() > 0 && partial.length() > 0, 30000);
        assertTrue("still running", bar.getProgress() < 100);

        // Back asks for confirmation; the positive button accepts the cancel.
        processing.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(processing.isFinishing());
        assertFalse("partial output deleted", partial.exists());
        // The output folder must hold no files afterwards.
        assertEquals(0, outputFolder().list().length);
    }

    @Test
    public void aFailedRunShowsItsNotice() throws Exception {
        File broken = new File(TestMedia.galleryDir(), "broken.mp4");
        // Text bytes under a .mp4 name, so ffmpeg fails on the input.
        Files.write(broken.toPath(), "not a video".getBytes());
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, broken.getAbsolutePath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.DURATION, 3000);
        // The MediaStore row is inserted by hand with the broken file as its data.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        ProcessingActivity processing = process(17, TestMedia.localMedia(uri));

        // The failure shows a MaterialDialog titled with the notice string, and its positive
        // button closes Processing.
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 30000);
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(processing.getString(R.string.text_notice), notice.getTitleView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(processing.isFinishing());
    }
}
