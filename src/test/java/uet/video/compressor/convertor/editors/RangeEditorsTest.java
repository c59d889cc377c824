/*
 * Robolectric tests for the trim, video-to-MP3 and speed editors on a 12 s 320x240 gallery video.
 * Each test opens its screen with the media and waits until the range bar is laid out. It then
 * drags the start and end handles with synthetic touch events and checks the labels and the extras
 * sent to the name screen. saveAndProcess then runs the name review and real ffmpeg, and the
 * output file is probed. This file has its own next, which fails outright when the wanted screen
 * was not started.
 */
package uet.video.compressor.convertor.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.mediadb.MediaDatabase;
import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.AudioResultActivity;
import uet.video.compressor.convertor.activity.AudioResultActivity2;
import uet.video.compressor.convertor.activity.ProcessingActivity;
import uet.video.compressor.convertor.activity.ResultActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;
import uet.video.compressor.convertor.activity.SlowMotionActivity;
import uet.video.compressor.convertor.activity.VideoToMp3Activity;
import uet.video.compressor.convertor.ui.ActVideoTrimmer;

/** Trim, video to MP3 and speed: the range editors driven by touch on a 12 s gallery video. */
@RunWith(RobolectricTestRunner.class)
public class RangeEditorsTest {
    /**
     * The clip length, which also serves as the range bar's maximum when touch positions are
     * computed.
     */
    private static final int SECONDS = 12;
    private LocalMedia media;

    @Before
    public void addVideo() {
        TestMedia.registerHostParts();
        media = TestMedia.localMedia(TestMedia.addVideo("clip.mp4", SECONDS, 320, 240, true));
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("localMedia", media);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View range = activity.findViewById(R.id.rangeSeekbar);
        // Touch positions are derived from the bar's width, so nothing is dragged until layout has
        // given it a real width.
        TestMedia.idleUntil(() -> range.getVisibility() == View.VISIBLE && range.getWidth() > 0, 10000);
        // the user looks at the screen for a moment (save ignores taps within 800 ms of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Drags on a bar whose track spans its content area, from one value to another. */
    private static void drag(View bar, float max, float from, float to) {
        // Values are mapped linearly onto the track inside the padding. Example: with width 1000,
        // no padding and max 12, the value 3 lands at x = 250.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        float x0 = bar.getPaddingLeft() + track * from / max;
        float x1 = bar.getPaddingLeft() + track * to / max;
        long t = SystemClock.uptimeMillis();
        // A down, one move halfway and an up 100 ms later make up the gesture; all three share the
        // same down time.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private static void selectRange(Activity activity, int from, int to) {
        View range = activity.findViewById(R.id.rangeSeekbar);
        // Each drag starts where a handle rests at first, 0 for the start and SECONDS for the end.
        // The first drag therefore takes the start handle and the second the end handle, even
        // after the start has moved.
        drag(range, SECONDS, 0, from);
        drag(range, SECONDS, SECONDS, to);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started screen of the wanted class, after others the code starts first. */
    private static Intent next(Activity activity, Class<?> wanted) {
        // Unlike Flow.next, a missing screen ends the test with an AssertionError. Every started
        // intent here is expected to name a component.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (wanted.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(wanted.getSimpleName() + " was not started");
    }

    private static LocalMedia sent(Intent intent) {
        // Setting the class loader lets the extras unparcel LocalMedia; the first item of
        // LIST_VIDEO is returned.
        intent.setExtrasClassLoader(LocalMedia.class.getClassLoader());
        return LocalMedia.toMyObjects(intent.getParcelableArrayExtra("LIST_VIDEO"))[0];
    }

    /** Name review, processing with real ffmpeg, skip the ad: the result screen's intent. */
    private static Intent saveAndProcess(Intent toNames, Class<?> resultScreen) {
        // Mirrors Flow.process, but waits for any dialog with a skip button and looks for the
        // result screen among the dialog owner's starts, falling back to the name screen.
        SavedNameActivity names = Robolectric.buildActivity(SavedNameActivity.class, toNames).setup().get();
        names.findViewById(R.id.btn_compress).performClick();
        Robolectric.buildActivity(ProcessingActivity.class, next(names, ProcessingActivity.class)).setup();
        TestMedia.runStartedServices();
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_skip) != null, 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_skip).performClick();
        return next(ShadowDialog.getLatestDialog().getOwnerActivity() != null
                ? ShadowDialog.getLatestDialog().getOwnerActivity() : names, resultScreen);
    }

    private static File output(Intent result) {
        File file = TestMedia.fileOf(Uri.parse(sent(result).getCustomData()));
        // fileOf gives null when the URI no longer resolves to a file, and that would fail here.
        assertNotNull(file);
        return file;
    }

    /**
     * Choosing 3 to 8 s yields labels of 00:03 and 00:08, a 5000 ms item duration and a probed
     * output of 5 s within 0.15 s. The output name starts with trim_ followed by the source's base
     * name.
     */
    @Test
    public void trimmingThreeToEightSecondsGivesFiveSeconds() {
        ActVideoTrimmer trimmer = open(ActVideoTrimmer.class);
        // the whole clip is labelled in seconds before the range is touched
        assertEquals(trimmer.getString(R.string.duration) + ": 00:12", text(trimmer, R.id.text_duration));

        selectRange(trimmer, 3, 8);
        assertEquals("00:03", text(trimmer, R.id.text_start));
        assertEquals("00:08", text(trimmer, R.id.text_end));
        assertEquals(trimmer.getString(R.string.duration) + ": 00:05", text(trimmer, R.id.text_duration));
        shadowOf(trimmer).clickMenuItem(R.id.nav_save);

        Intent toNames = next(trimmer, SavedNameActivity.class);
        assertEquals(10, toNames.getIntExtra("COMPRESS_MODE", 0));
        // ProcessingActivity cuts with -ss TRIM_START -to TRIM_END: an end time, not a length
        assertEquals("00:00:03", toNames.getStringExtra("TRIM_START"));
        assertEquals("00:00:08", toNames.getStringExtra("TRIM_END"));
        // The item handed on carries the selected length in milliseconds, 8 - 3 = 5 s, not the
        // clip's 12 s.
        assertEquals(5000, sent(toNames).getDuration());

        File out = output(saveAndProcess(toNames, ResultActivity.class));
        assertTrue(out.getName(), out.getName().startsWith("trim_clip"));
        TestMedia.Probe probe = TestMedia.probe(out);
        assertEquals(5.0, probe.durationSeconds, 0.15);
        assertTrue(probe.hasVideo() && probe.hasAudio());
    }

    /**
     * Dragging the end handle down to the start at 5 s stops it at 7 s, so a range can be no
     * shorter than 2 s.
     */
    @Test
    public void theEndHandleStopsTwoSecondsAfterTheStart() {
        ActVideoTrimmer trimmer = open(ActVideoTrimmer.class);
        selectRange(trimmer, 5, 5);
        assertEquals("00:05", text(trimmer, R.id.text_start));
        assertEquals("00:07", text(trimmer, R.id.text_end));
    }

    @Test
    public void mp3OfTwoToSixSecondsAt192K() {
        VideoToMp3Activity screen = open(VideoToMp3Activity.class);
        assertEquals(screen.getString(R.string.duration_label) + ": 00:12", text(screen, R.id.tvDuration));
        selectRange(screen, 2, 6);
        Spinner bitrate = screen.findViewById(R.id.spinnerBitrate);
        // Index 3 is the 192 kb/s entry. Idling lets the spinner deliver the selection before save
        // reads it.
        bitrate.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("192kb/s CBR", bitrate.getSelectedItem());
        screen.findViewById(R.id.btnSave).performClick();

        Intent toNames = next(screen, SavedNameActivity.class);
        assertEquals(1212, toNames.getIntExtra("COMPRESS_MODE", 0));
        assertEquals("192K", toNames.getStringExtra("BITRATE"));
        // mode 1212 cuts with -ss TRIM_START -t TRIM_END: a length
        assertEquals("00:00:02", toNames.getStringExtra("TRIM_START"));
        // Here TRIM_END is a length: 6 - 2 = 4 s, so "00:00:04" rather than the end time.
        assertEquals("00:00:04", toNames.getStringExtra("TRIM_END"));

        File out = output(saveAndProcess(toNames, AudioResultActivity.class));
        // The output's grandparent and parent directories must be Music and VDCompressor.
        assertEquals(Environment.DIRECTORY_MUSIC + "/VDCompressor",
                out.getParentFile().getParentFile().getName() + "/" + out.getParentFile().getName());
        TestMedia.Probe probe = TestMedia.probe(out);
        assertEquals("mp3", probe.audioCodec);
        assertEquals(4.0, probe.durationSeconds, 0.15);
        // The average bitrate is bytes × 8 / seconds / 1000. Example: 96,000 bytes over 4 s is 192
        // kb/s, and the test allows ±20.
        double kbps = out.length() * 8 / probe.durationSeconds / 1000;
        assertEquals(192, kbps, 20);

        // My Files -> Audio -> the item shows where the file was saved
        MediaDatabase history = new MediaDatabase(RuntimeEnvironment.getApplication());
        // The first audio row of the history database opens in the saved-audio screen, which must
        // show the same absolute path.
        LocalMedia row = history.queryAudio(0, 10).get(0);
        history.close();
        AudioResultActivity2 saved = Robolectric.buildActivity(AudioResultActivity2.class,
                new Intent().putExtra("LOCAL_MEDIA", row)).setup().get();
        assertEquals(out.getAbsolutePath(), text(saved, R.id.savedPath));
    }

    @Test
    public void halfSpeedOverTwoToFourSecondsMuted() {
        SlowMotionActivity screen = open(SlowMotionActivity.class);
        selectRange(screen, 2, 4);
        assertEquals("00:02", text(screen, R.id.startLabel));
        assertEquals("00:04", text(screen, R.id.endLabel));
        // the speed bar runs 1..5 over speed_values: 0.25, 0.5, 0.75, 1.5, 2, each labelled under its stop
        View bar = screen.findViewById(R.id.speed_seekbar);
        // The label row is taken to be the view right after the bar in the same parent.
        android.view.ViewGroup page = (android.view.ViewGroup) bar.getParent();
        android.view.ViewGroup labels = (android.view.ViewGroup) page.getChildAt(page.indexOfChild(bar) + 1);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        for (int i = 0; i < 5; i++) {
            View label = labels.getChildAt(i);
            // Five stops give four equal gaps, so stop i sits at paddingLeft + track × i / 4, and
            // each label's centre must be within 2 px of it.
            assertEquals(bar.getPaddingLeft() + track * i / 4, (label.getLeft() + label.getRight()) / 2f, 2);
        }
        // With the bar's four gaps as the max, dragging from position 4 (the last stop, 2x) to
        // position 1 (the second stop) selects 0.5x.
        drag(bar, 4, 4, 1);
        screen.findViewById(R.id.muteCheckbox).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_done);

        Intent toNames = next(screen, SavedNameActivity.class);
        assertEquals(9, toNames.getIntExtra("COMPRESS_MODE", 0));
        // Unlike the trim screen, the speed editor sends plain whole seconds.
        assertEquals("2", toNames.getStringExtra("TRIM_START"));
        assertEquals("4", toNames.getStringExtra("TRIM_END"));
        assertEquals(0.5f, toNames.getFloatExtra("SLOW_MOTION_SPEED", 0), 0.001f);
        assertTrue(toNames.getBooleanExtra("MUTE_AUDIO", false));

        TestMedia.Probe probe = TestMedia.probe(output(saveAndProcess(toNames, ResultActivity.class)));
        // 2 s at half speed last 4 s: 12 s grow to 14 s
        assertEquals(14.0, probe.durationSeconds, 0.15);
        assertTrue(probe.hasVideo());
        // The muted run must produce a file with a video stream and no audio stream.
        assertFalse(probe.hasAudio());
    }
}
