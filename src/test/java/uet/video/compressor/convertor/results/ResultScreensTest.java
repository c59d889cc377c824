/*
 * Exercises ResultActivity, PlayVideoActivity and AudioResultActivity with LocalMedia shaped the
 * way a finished run hands it over: the source video's MediaStore row, with the output's Uri in
 * customData and its byte size in compressSize. Tests page through two results and share the shown
 * one, and play either the output or, in one-by-one mode, the original. They delete the original
 * through a confirm dialog, including a consent round trip in which ConsentMediaStore throws a
 * RecoverableSecurityException until the flag is set. They also show the rating dialog depending
 * on the stored open count and rated flag, and play and share an audio result. setUp registers
 * TestMedia's host parts and keeps the application context.
 */
package uet.video.compressor.convertor.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import dialog.RatingDialog;
import hostmedia.MediaStoreProvider;
import testsupport.TestMedia;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.AudioResultActivity;
import uet.video.compressor.convertor.activity.MainScreen;
import uet.video.compressor.convertor.activity.PlayVideoActivity;
import uet.video.compressor.convertor.activity.ResultActivity;

/** The result screens after a run, fed the LocalMedia a run hands over (source row + output Uri). */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    /**
     * The application context, set again for each test in setUp.
     */
    private Context context;

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
        context = RuntimeEnvironment.getApplication();
    }

    /** A processed video as ProcessingActivity hands it on: the source's row, the output in customData. */
    private static LocalMedia result(String source, String name, int width, int height) {
        // The source is a 3-second video at the given size; the output is a 1-second one at half
        // of each side, e.g. 160x120 for 320x240.
        Uri src = TestMedia.addVideo(source, 3, width, height, true);
        Uri out = TestMedia.addVideo(name + ".mp4", 1, width / 2, height / 2, false);
        File srcFile = TestMedia.fileOf(src);
        LocalMedia media = new LocalMedia();
        // The row id is parsed from the source Uri; rowExists checks it after a delete.
        media.setId(ContentUris.parseId(src));
        media.setPath(src.toString());
        // realPath is the file on disk that the delete tests check.
        media.setRealPath(srcFile.getAbsolutePath());
        media.setFileName(source);
        media.setMimeType("video/mp4");
        media.setSize(srcFile.length());
        media.setWidth(width);
        media.setHeight(height);
        // The crop size is set apart from the real size so the resolution and crop fields can be
        // told apart: 320x240 against 160x120.
        media.setCropImageWidth(160);
        media.setCropImageHeight(120);
        media.setCustomFileName(name);
        media.setCustomData(out.toString());
        // compressSize is the output file's length in bytes, as the run reports it.
        media.setCompressSize(TestMedia.fileOf(out).length());
        return media;
    }

    private static ActivityController<ResultActivity> open(LocalMedia... media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("LIST_VIDEO", media);
        // visible() attaches the window so clicks and dialogs act as they would on screen.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().visible();
    }

    private static ActivityController<ResultActivity> launchResult(LocalMedia... media) {
        ActivityController<ResultActivity> controller = open(media);
        // Three seconds on the main looper lets work the screen posted after setup run before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller;
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setOpenCount(int count, boolean rated) {
        // commit writes synchronously, so the values are stored before the next screen reads them.
        context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit()
                .putInt("open_app_times", count).putBoolean("is_rated", rated).commit();
    }

    @Test
    public void pagesThroughBothOutputsWithNamesSizesAndShare() {
        LocalMedia first = result("beach.mp4", "beach_small", 320, 240);
        LocalMedia second = result("party.mp4", "party_small", 640, 480);
        ResultActivity activity = launchResult(first, second).get();
        String movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();

        // The counter reads the 1-based page over the count of results.
        assertEquals("1/2", text(activity, R.id.counterText));
        // The path shows the custom name plus ".mp4" under Movies/VDCompressor.
        assertEquals(movies + "/VDCompressor/beach_small.mp4", text(activity, R.id.path_text));
        // The size field shows the source's size; the compressed-size field shows the output's.
        assertEquals(PictureFileUtils.formatFileSize(first.getSize()), text(activity, R.id.size_text));
        assertEquals("320x240", text(activity, R.id.resolution_text));
        assertEquals("160x120", text(activity, R.id.crop_size_text));
        assertEquals(PictureFileUtils.formatFileSize(first.getCompressSize()), text(activity, R.id.comp_size_text));
        // Prev is hidden on the first page, and Next on the last, as checked after paging.
        assertEquals(View.GONE, activity.findViewById(R.id.btnPrev).getVisibility());

        activity.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(activity, R.id.counterText));
        assertEquals(movies + "/VDCompressor/party_small.mp4", text(activity, R.id.path_text));
        assertEquals("640x480", text(activity, R.id.resolution_text));
        assertEquals(PictureFileUtils.formatFileSize(second.getCompressSize()), text(activity, R.id.comp_size_text));
        assertEquals(View.GONE, activity.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPrev).getVisibility());

        // share sends the shown page's output to any app through the chooser
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream is the shown page's output, page 2's Uri and not page 1's.
        assertEquals(Uri.parse(second.getCustomData()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Next before the delayed size refresh: page 2 keeps its own compressed size past it
        assertNotEquals(first.getCompressSize(), second.getCompressSize());
        // A second screen opened without the three-second idle, so Next is clicked before its
        // posted work has run.
        ResultActivity quick = open(first, second).get();
        shadowOf(Looper.getMainLooper()).idle();
        quick.findViewById(R.id.btnNext).performClick();
        // The posted work runs now; the compressed size shown must still be page 2's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2/2", text(quick, R.id.counterText));
        assertEquals(PictureFileUtils.formatFileSize(second.getCompressSize()), text(quick, R.id.comp_size_text));
    }

    @Test
    public void playOpensTheOutputAndOneByOneModeTheOriginal() {
        LocalMedia media = result("dog.mp4", "dog_small", 320, 240);
        ResultActivity activity = launchResult(media).get();

        // bt_menu opens the player and passes the output's Uri string as "uri".
        activity.findViewById(R.id.bt_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(media.getCustomData(), play.getStringExtra("uri"));

        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, play).setup();
        PlayVideoActivity player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        StyledPlayerView playerView = player.findViewById(R.id.player_view);
        // Playback starts as soon as the player screen is set up.
        assertTrue(playerView.getPlayer().isPlaying());
        // Home: the hidden screen goes quiet, and plays on when the user comes back
        screen.pause().stop();
        assertFalse(playerView.getPlayer().isPlaying());
        screen.restart().start().resume();
        assertTrue(playerView.getPlayer().isPlaying());
        // The duration is within 100 ms of the 1-second output.
        assertEquals(1000, playerView.getPlayer().getDuration(), 100);
        player.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());

        // After switching to one-by-one mode, the same button passes the source path instead of
        // the output.
        activity.findViewById(R.id.vh_ll_select_single).performClick();
        assertEquals(context.getString(R.string.one_by_one), text(activity, R.id.text_select_multiple));
        activity.findViewById(R.id.bt_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(media.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("uri"));
    }

    private static AlertDialog openDeleteDialog(ResultActivity activity) {
        // bottomBtns opens the delete confirmation as an AlertDialog.
        activity.findViewById(R.id.bottomBtns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private boolean rowExists(long id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        // Queries the row by its id and reports true only when a row comes back;
        // try-with-resources closes the cursor.
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            return c != null && c.moveToFirst();
        }
    }

    @Test
    public void deleteOriginalAfterConfirmRemovesSourceFileAndRow() {
        LocalMedia media = result("trip.mp4", "trip_small", 320, 240);
        File source = new File(media.getRealPath());
        ResultActivity activity = launchResult(media).get();

        AlertDialog dialog = openDeleteDialog(activity);
        // The message must state the space saved: the source size minus the output size,
        // formatted.
        String saved = PictureFileUtils.formatFileSize(media.getSize() - media.getCompressSize());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(saved));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(source.exists());
        assertFalse(rowExists(media.getId()));
        assertEquals(context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The delete button is hidden once the original is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBtns).getVisibility());
        // the output stays
        assertTrue(TestMedia.fileOf(Uri.parse(media.getCustomData())).exists());
    }

    @Test
    public void cancelLeavesTheOriginalThenHomeOpensMainScreen() {
        LocalMedia media = result("walk.mp4", "walk_small", 320, 240);
        ResultActivity activity = launchResult(media).get();

        openDeleteDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel keeps the source file, its row and the delete button.
        assertTrue(new File(media.getRealPath()).exists());
        assertTrue(rowExists(media.getId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBtns).getVisibility());

        // home leaves for the main screen (through the interstitial stand-in)
        activity.findViewById(R.id.goHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Home starts MainScreen and finishes the result screen.
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A gallery that, like the host's for files the app does not own, asks the user's consent first. */
    public static class ConsentMediaStore extends MediaStoreProvider {
        /**
         * Static so the test can flip it between the first delete attempt and the retry without
         * reaching the provider instance.
         */
        static boolean consented;

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Until consent is given, delete throws a RecoverableSecurityException whose action
            // holds a PendingIntent, which the screen must launch as an intent sender request.
            if (!consented) {
                PendingIntent consent = PendingIntent.getActivity(getContext(), 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
                throw new RecoverableSecurityException(new SecurityException("not owner"), "Allow delete?",
                        new RemoteAction(Icon.createWithResource(getContext(), android.R.drawable.ic_delete), "Allow", "Allow", consent));
            }
            // With consent, the delete goes through as in the parent provider.
            return super.delete(uri, selection, selectionArgs);
        }
    }

    @Test
    public void deleteOfAFileNotOwnedAsksConsentThenDeletes() {
        // Registers the consent provider under MediaStore's authority, so the result screen's
        // delete reaches it.
        Robolectric.setupContentProvider(ConsentMediaStore.class, MediaStore.AUTHORITY);
        ConsentMediaStore.consented = false;
        LocalMedia media = result("old.mp4", "old_small", 320, 240);
        ResultActivity activity = launchResult(media).get();

        openDeleteDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen answers the exception with an intent sender request; its requestCode ties the
        // consent result back to the delete.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // Nothing is deleted before consent.
        assertTrue(new File(media.getRealPath()).exists());

        ConsentMediaStore.consented = true;
        // Calls onActivityResult by reflection with the request's code and RESULT_OK, as the
        // system would after the user allows; the screen then deletes again.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(media.getRealPath()).exists());
        assertEquals(context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    private static boolean ratingShown(ResultActivity activity) {
        // True when any fragment of the screen is a RatingDialog.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingDialog) return true;
        }
        return false;
    }

    @Test
    public void ratingDialogOnOddOpenCountsUntilRated() {
        LocalMedia media = result("cat.mp4", "cat_small", 320, 240);
        // Open count 2, not rated, shows no dialog; 3 shows it; 5 with is_rated true shows none.
        setOpenCount(2, false);
        assertFalse(ratingShown(launchResult(media).get()));

        setOpenCount(3, false);
        ResultActivity activity = launchResult(media).get();
        assertTrue(ratingShown(activity));
        // "Rate us" opens the store listing and records the rating
        RatingDialog rating = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingDialog) rating = (RatingDialog) fragment;
        }
        // ll_rate is the rate row in the dialog's view.
        rating.requireView().findViewById(R.id.ll_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with "id=" followed by the app's package name.
        assertTrue(store.getDataString().endsWith("id=" + context.getPackageName()));

        setOpenCount(5, true);
        assertFalse(ratingShown(launchResult(media).get()));
    }

    @Test
    public void audioResultShowsMusicPathAndItsPlayButtonTogglesThePlayer() {
        File mp3 = new File(context.getCacheDir(), "tune.mp3");
        // Makes a real 2-second sine MP3 with ffmpeg so the player has a true length to report.
        TestMedia.run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:a", "libmp3lame", mp3.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, mp3.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Inserted into the audio collection; this Uri is the output, which is also shared below.
        Uri audio = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        LocalMedia media = new LocalMedia();
        // The source name is a video, but custom type "mp3" makes the shown path end in ".mp3"
        // under Music/VDCompressor.
        media.setFileName("holiday.mp4");
        media.setCustomFileName("holiday_audio");
        media.setCustomFileType("mp3");
        media.setCustomData(audio.toString());

        Intent intent = new Intent(context, AudioResultActivity.class);
        intent.putExtra("LIST_VIDEO", new LocalMedia[]{media});
        AudioResultActivity activity = Robolectric.buildActivity(AudioResultActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        String music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        assertEquals(music + "/VDCompressor/holiday_audio.mp3",
                ((TextView) activity.findViewById(R.id.savedPath)).getText().toString());

        PlayerView playerView = activity.findViewById(R.id.player_view);
        assertNotNull(playerView.getPlayer());
        assertEquals(2000, playerView.getPlayer().getDuration(), 100);
        assertFalse(playerView.getPlayer().isPlaying());
        // Play and Pause are found by content description; playButton requires exactly one match.
        playButton(playerView, "Play").performClick();
        assertTrue(playerView.getPlayer().isPlaying());
        playButton(playerView, "Pause").performClick();
        assertFalse(playerView.getPlayer().isPlaying());

        activity.findViewById(R.id.other).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals(audio, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static View playButton(PlayerView playerView, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the player's views by content description rather than by id.
        playerView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
