/*
 * Robolectric tests that drive the flip/rotate and reverse editors with a 4 s 640x360 gallery
 * video, follow each job through name review and real ffmpeg processing via Flow, and compare
 * small grey frames of the output against frames cut from the source. setUp registers the media
 * and keeps both its LocalMedia and its file. The screen is opened either with that media in the
 * "localMedia" extra or with the editor intent a picker host produces. Before a test touches the
 * screen, the main looper is advanced one second.
 */
package uet.video.compressor.convertor.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.EmptyActivityForFlipVideo;
import uet.video.compressor.convertor.activity.EmptyActivityForReverseVideo;
import uet.video.compressor.convertor.activity.FlipVideoActivity;
import uet.video.compressor.convertor.activity.ReverseVideoActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;

/** Flip/rotate and reverse with a 4 s 640x360 gallery video. */
@RunWith(RobolectricTestRunner.class)
public class FlipReverseTest {
    /**
     * The LocalMedia that the one-argument open puts into the "localMedia" extra, bypassing the
     * picker.
     */
    private LocalMedia picked;
    /**
     * The source file; ffmpeg cuts reference frames from it to check what the editors wrote.
     */
    private File source;

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
        android.net.Uri uri = TestMedia.addVideo("street.mp4", 4, 640, 360, true);
        picked = TestMedia.localMedia(uri);
        source = TestMedia.fileOf(uri);
    }

    /**
     * Skips the picker by handing the screen the media directly, as an editor intent would carry
     * it.
     */
    private <T extends android.app.Activity> ActivityController<T> open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("localMedia", picked));
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so menus and views exist
        // before the caller clicks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // past the save button's 800 ms guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void rotateRightAndFlipHorizontalGivesAPortraitMirroredCopy() {
        // Here the editor intent comes from the picker host, so the screen receives the media
        // exactly as the app hands it over.
        FlipVideoActivity flip = open(FlipVideoActivity.class,
                Flow.pickInHost(EmptyActivityForFlipVideo.class, "street.mp4")).get();
        flip.findViewById(R.id.rotateRightButton).performClick();
        flip.findViewById(R.id.flipHorizontalButton).performClick();
        shadowOf(flip).clickMenuItem(R.id.action_save);

        Intent toNames = Flow.next(flip, SavedNameActivity.class);
        assertNotNull("save opens the name review", toNames);
        // These are the mode and ROTATE_FLIP values the save step sends after one right turn
        // followed by one horizontal flip.
        assertEquals(15, toNames.getIntExtra("COMPRESS_MODE", 0));
        assertEquals("90:-1:1", toNames.getStringExtra("ROTATE_FLIP"));
        LocalMedia done = Flow.process(toNames)[0];
        // A quarter turn swaps the sides, so the 640x360 source is reported as 360x640.
        assertEquals("360x640", done.getCropImageWidth() + "x" + done.getCropImageHeight());
        File output = Flow.output(done);

        TestMedia.Probe probe = TestMedia.probe(output);
        assertEquals(360, probe.width);
        assertEquals(640, probe.height);
        // the picture is the source mirrored, then turned right, as the preview showed it
        byte[] frame = Flow.frame(output, 25, null);
        // Frame 25 must be near (mean below 4 of 255) the source mirrored and then turned
        // clockwise. It must also be far (above 10) from a plain clockwise turn, which proves that
        // the flip was applied as well as the rotation.
        assertTrue(Flow.difference(frame, Flow.frame(source, 25, "hflip,transpose=1")) < 4);
        assertTrue(Flow.difference(frame, Flow.frame(source, 25, "transpose=1")) > 10);
    }

    @Test
    public void savingWithNoChangeIsRefusedWithItsMessage() {
        FlipVideoActivity flip = open(FlipVideoActivity.class).get();
        // a full turn and a double flip leave the video as it was
        for (int i = 0; i < 4; i++) flip.findViewById(R.id.rotateLeftButton).performClick();
        flip.findViewById(R.id.flipVerticalButton).performClick();
        flip.findViewById(R.id.flipVerticalButton).performClick();
        shadowOf(flip).clickMenuItem(R.id.action_save);

        // Null means no name screen was started; the refusal shows the option prompt as a toast
        // instead.
        assertNull(Flow.next(flip, SavedNameActivity.class));
        assertEquals(flip.getString(R.string.please_select_the_flip_rotate_option), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackFromTheNameScreenStillPlaysAndFinishingStopsTheUpdates() throws Exception {
        // The controller is kept so that the test can drive the activity lifecycle by hand.
        ActivityController<FlipVideoActivity> controller = open(FlipVideoActivity.class);
        FlipVideoActivity flip = controller.get();
        flip.findViewById(R.id.flipHorizontalButton).performClick();
        shadowOf(flip).clickMenuItem(R.id.action_save);
        assertNotNull(Flow.next(flip, SavedNameActivity.class));
        // Pausing and stopping stands in for the activity going behind the name screen.
        controller.pause().stop();

        // Returning from the name screen: the preview must still play and advance the seek bar
        // during the two idle seconds.
        controller.restart().start().resume();
        flip.findViewById(R.id.playPauseButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the preview plays again", ((android.widget.SeekBar) flip.findViewById(R.id.seekBar)).getProgress() > 0);

        // After destroy, the handler must hold no pending progressUpdater callback. Both fields
        // are private, so they are read through reflection.
        controller.pause().stop().destroy();
        android.os.Handler handler = field(flip, "handler");
        assertFalse("no update left running", handler.hasCallbacks(field(flip, "progressUpdater")));
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses. The unchecked
     * cast means a wrong type surfaces as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void theReverseSeekBarStaysWhereTheUserDragsIt() {
        ReverseVideoActivity reverse = open(ReverseVideoActivity.class).get();
        android.widget.SeekBar bar = reverse.findViewById(R.id.seekbar);
        // setProgress alone does not call the tracking callbacks, so the test calls the listener
        // itself to act out a finger drag.
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // While tracking, two seconds of playback updates must not pull the bar away from 60.
        assertEquals("held under the finger", 60, bar.getProgress());
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After release the player seeks to 60, so its updates keep the bar there instead of
        // snapping back.
        assertEquals("the player went there", 60, bar.getProgress());
    }

    @Test
    public void reverseStartsWithTheSourcesLastFrame() {
        ReverseVideoActivity reverse = open(ReverseVideoActivity.class,
                Flow.pickInHost(EmptyActivityForReverseVideo.class, "street.mp4")).get();
        shadowOf(reverse).clickMenuItem(R.id.action_next);

        Intent toNames = Flow.next(reverse, SavedNameActivity.class);
        assertNotNull("next opens the name review", toNames);
        assertEquals(16, toNames.getIntExtra("COMPRESS_MODE", 0));
        // The default is true, so this passes only if MUTE_AUDIO is present and false.
        assertFalse(toNames.getBooleanExtra("MUTE_AUDIO", true));
        File output = Flow.output(Flow.process(toNames)[0]);

        TestMedia.Probe probe = TestMedia.probe(output);
        assertEquals(4.0, probe.durationSeconds, 0.2);
        assertTrue("the sound is kept", probe.hasAudio());
        byte[] first = Flow.frame(output, 0, null);
        // The first output frame matches source frame 99, which the test treats as the source's
        // last, and differs from source frame 0.
        assertTrue(Flow.difference(first, Flow.frame(source, 99, null)) < 4);
        assertTrue(Flow.difference(first, Flow.frame(source, 0, null)) > 10);
    }
}
