/*
 * Shared steps for editing tests: reaching an editor by tapping a home button or by picking a
 * named gallery video in a picker host, running the name review and ffmpeg processing through to
 * the result screen, and grabbing and comparing 32x32 grey frames. Everything runs on
 * Robolectric's paused main looper. next idles the looper and then consumes started intents, so
 * callers use it right after the action that starts the wanted screen. The helpers are static and
 * the class has no instances.
 */
package uet.video.compressor.convertor.editing;

import static org.junit.Assert.assertNotNull;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.ProcessingActivity;
import uet.video.compressor.convertor.activity.ResultActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;

/** The steps every editing job shares after its own screen: name review, processing, result. */
final class Flow {
    private Flow() {
    }

    /** The next started screen of the wanted class, skipping ad screens started before it. */
    static Intent next(Activity activity, Class<?> wanted) {
        // Idling first lets starts that were posted to the looper happen. Every intent passed over
        // is consumed, so a skipped screen cannot be found by a later call.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component are passed over. When none matches, the result is null
            // rather than a failure, which lets callers assert that nothing was opened.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Advances the clock one second between taps so that time-based tap guards let the next tap
     * through.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a home button and returns the picker host it starts. */
    static Intent fromHome(int button, Class<? extends Activity> hostClass) {
        // A fresh home screen is built on each call.
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        home.findViewById(button).performClick();
        Intent host = next(home, hostClass);
        assertNotNull("the home button opens " + hostClass.getSimpleName(), host);
        return host;
    }

    /** Opens a picker host as the home button does, picks the named gallery video and returns the editor it starts. */
    static Intent pickInHost(Class<? extends Activity> hostClass, String fileName) {
        return pickInHost(hostClass, new Intent(RuntimeEnvironment.getApplication(), hostClass), fileName);
    }

    static Intent pickInHost(Class<? extends Activity> hostClass, Intent hostIntent, String fileName) {
        // Granting the media permissions up front lets the picker read the gallery without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMedia.pastTheDoubleTapGuard();
        Activity host = Robolectric.buildActivity(hostClass, hostIntent).setup().get();
        // The host starts the picker for a result; the request is kept so the answer can be
        // delivered against its intent.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        PictureSelectorSupporterActivity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class,
                request.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // Waits until the grid has items and its first row is bound, so the row views exist before
        // any lookup.
        TestMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && grid.findViewHolderForAdapterPosition(0) != null, 15000);
        List<LocalMedia> shown = ((PictureImageGridAdapter) grid.getAdapter()).getData();
        // Linear search by file name. A name that is not in the list runs off the end and throws
        // IndexOutOfBoundsException, and a row that is not bound on screen gives a null view
        // holder.
        int position = 0;
        while (!fileName.equals(shown.get(position).getFileName())) position++;
        later();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        later();
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        // The selection result is set by the time the picker finishes, so only then are its code
        // and intent read.
        TestMedia.idleUntil(picker::isFinishing, 5000);
        // Feeds the picker's result back into the host's onActivityResult, as the platform would.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertNotNull("the host opens the editor", editor);
        return editor;
    }

    /** Accepts the proposed names, lets ProcessingService run ffmpeg, and returns the outputs the result screen gets. */
    static LocalMedia[] process(Intent toNames) {
        SavedNameActivity names = Robolectric.buildActivity(SavedNameActivity.class, toNames).setup().get();
        names.findViewById(R.id.btn_compress).performClick();
        Intent toProcessing = next(names, ProcessingActivity.class);
        assertNotNull("compress opens processing", toProcessing);
        // The dialog showing before processing is remembered, so the wait below accepts only a
        // newer one carrying the skip button.
        android.app.Dialog earlier = ShadowDialog.getLatestDialog();
        ProcessingActivity processing = Robolectric.buildActivity(ProcessingActivity.class, toProcessing).setup().get();
        // Runs the services started by the processing screen, so the ffmpeg job really executes.
        TestMedia.runStartedServices();
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != earlier
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_skip) != null, 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_skip).performClick();
        Intent toResult = next(processing, ResultActivity.class);
        assertNotNull("the result screen opens", toResult);
        // LIST_VIDEO holds Parcelables, which toMyObjects turns back into LocalMedia.
        return LocalMedia.toMyObjects(toResult.getParcelableArrayExtra("LIST_VIDEO"));
    }

    static File output(LocalMedia done) {
        // The custom data of a finished item holds the output's content URI as a string.
        return TestMedia.fileOf(Uri.parse(done.getCustomData()));
    }

    /** Frame n of a video, after an optional filter, as raw 8-bit grey pixels scaled to 32x32. */
    static byte[] frame(File video, int n, String filter) {
        // select=eq(n\,N) keeps only the frame with index N; the comma is escaped because the
        // filter chain is comma-separated. The optional filter is then applied, and the frame is
        // scaled to 32x32 in one-byte grey, which gives 1024 bytes.
        try {
            File out = File.createTempFile("frame", ".gray");
            TestMedia.run("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", video.getAbsolutePath(),
                    "-vf", "select=eq(n\\," + n + ")" + (filter == null ? "" : "," + filter) + ",scale=32:32",
                    "-frames:v", "1", "-pix_fmt", "gray", "-f", "rawvideo", out.getAbsolutePath());
            byte[] pixels = java.nio.file.Files.readAllBytes(out.toPath());
            out.delete();
            return pixels;
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails instead of the helper
            // declaring a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Mean absolute difference of two grey frames (0 = equal, 255 = opposite). */
    static double difference(byte[] a, byte[] b) {
        long sum = 0;
        // & 0xff turns Java's signed bytes into 0..255. Example: a pixel of 10 against 14 adds 4,
        // and if every pixel differs by 4 the mean is 4.0.
        for (int i = 0; i < a.length; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        // The loop runs over a's length, so b must be at least as long; two empty arrays give 0/0,
        // which is NaN.
        return sum / (double) a.length;
    }
}
