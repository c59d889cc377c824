/*
 * Runs the convert screen under Robolectric, from the picker's answer to a converted file, and
 * checks what the screen sends and produces. openWith builds a fresh activity and feeds its picker
 * the given LocalMedia. convert taps an optional format tab and then Convert, and returns the
 * intent for SavedNameActivity, which must carry COMPRESS_MODE 44. The first test passes that
 * intent to Flow.process and Flow.output and inspects the file both by probe and by its first
 * bytes.
 */
package uet.video.compressor.convertor.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.ConvertVideoActivity;
import uet.video.compressor.convertor.activity.SavedNameActivity;

/** Convert format, from the picker's answer to the converted file. */
@RunWith(RobolectricTestRunner.class)
public class ConvertVideoTest {

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
    }

    /**
     * Opens the screen and answers its picker with the given videos, as the picker answers (its
     * grid here shows only videos of 1 MB and more, larger than the test clips).
     */
    private static ConvertVideoActivity openWith(LocalMedia... picked) {
        // Called before every build so the picker launch during setup is not taken as a repeated
        // tap.
        TestMedia.pastTheDoubleTapGuard();
        ConvertVideoActivity activity = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the picker opens at once", picker);
        // putIntentResult packs the list as the picker's own result does, so calling openWith with
        // no media gives an empty selection.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picked))));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent convert(ConvertVideoActivity activity, int tab) {
        // A tab of 0 clicks nothing and keeps the format the screen has selected by default.
        if (tab != 0) activity.findViewById(tab).performClick();
        activity.findViewById(R.id.btnconvert).performClick();
        Intent toNames = Flow.next(activity, SavedNameActivity.class);
        assertNotNull("convert opens the name review", toNames);
        assertEquals(44, toNames.getIntExtra("COMPRESS_MODE", 0));
        return toNames;
    }

    private static String head(File file) {
        byte[] bytes = new byte[64];
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads up to 64 bytes; ISO-8859-1 maps each byte to one char, so container signatures
            // can be searched as text.
            return new String(bytes, 0, in.read(bytes), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void convertsToAviWebmAnd3gp() {
        android.net.Uri trip = TestMedia.addVideo("trip.mp4", 4, 640, 360, true);
        int[] tabs = {R.id.tv_avi, R.id.tv_webm, R.id.tv_3gp};
        String[] types = {"avi", "webm", "3gp"};
        for (int i = 0; i < tabs.length; i++) {
            // Each format gets a new activity with the same clip, so one conversion's screen state
            // cannot carry into the next.
            File output = Flow.output(Flow.process(convert(openWith(TestMedia.localMedia(trip)), tabs[i]))[0]);
            assertTrue(output.getName(), output.getName().endsWith("." + types[i]));
            TestMedia.Probe probe = TestMedia.probe(output);
            assertEquals(640, probe.width);
            // Allows 0.2 s either side of the 4 s source.
            assertEquals(4.0, probe.durationSeconds, 0.2);
            String head = head(output);
            // An AVI file is RIFF with form type "AVI ", WebM's EBML header names its doctype
            // webm, and a 3GP ftyp box carries a brand beginning with 3gp.
            if (i == 0) assertTrue("RIFF AVI", head.startsWith("RIFF") && head.contains("AVI "));
            if (i == 1) assertTrue("WebM doctype", head.contains("webm"));
            if (i == 2) assertTrue("3GP brand", head.contains("ftyp3gp"));
        }
    }

    @Test
    public void theHiddenTabOfTheSourceFormatIsNeverTheOutput() {
        ConvertVideoActivity activity = openWith(TestMedia.localMedia(TestMedia.addVideo("clip.mp4", 4, 640, 360, true)));
        // The tab of the source's own format, mp4 here, is hidden; with no tab clicked, the media
        // is sent with mkv as its file type.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_mp4).getVisibility());

        Intent toNames = convert(activity, 0);
        String type = LocalMedia.toMyObjects(toNames.getParcelableArrayExtra("LIST_VIDEO"))[0].getCustomFileType();
        assertEquals("mkv", type);
    }

    @Test
    public void theArrowsTurnThePreviewPages() {
        // Two videos give two preview pages; the right arrow moves to index 1, shown as 2/2, and
        // the left arrow moves back to 0.
        ConvertVideoActivity activity = openWith(TestMedia.localMedia(TestMedia.addVideo("one.mp4")),
                TestMedia.localMedia(TestMedia.addVideo("two.mp4")));
        activity.findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.page_counter)).getText().toString());
        activity.findViewById(R.id.iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void anEmptyPickTellsSoAndCloses() {
        // A picker answer with no media shows the load-error toast and finishes the screen.
        ConvertVideoActivity activity = openWith();
        assertEquals(activity.getString(R.string.error_load), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
