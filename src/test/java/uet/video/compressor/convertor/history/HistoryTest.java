/*
 * Robolectric tests, under native graphics, for the history screen's video, photo and audio tabs,
 * which read rows from MediaDatabase. Helpers create real files in the gallery and media store and
 * insert the matching history rows, as a finished job leaves them. tab switches the pager and
 * waits until that tab's fragment list holds the expected row count with the wanted row bound.
 * Tests cover listing, loading further pages on the UI thread, rows dropped when their media is
 * gone, opening the detail and player screens, and deletion. Glide is torn down after each test.
 */
package uet.video.compressor.convertor.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.mediadb.MediaDatabase;
import testsupport.TestMedia;
import ui.media.AudioListFragment;
import ui.media.PhotoListFragment;
import ui.media.VideoListFragment;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.AudioResultActivity2;
import uet.video.compressor.convertor.activity.DetailCompressActivity;
import uet.video.compressor.convertor.activity.HistoryActivity;
import uet.video.compressor.convertor.activity.PlayVideoActivity;

/** History under native graphics, as the host draws for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

    /**
     * Opened fresh for each test; used both to seed rows and to check what the screens left
     * behind.
     */
    private MediaDatabase db;

    @Before
    public void setUp() {
        TestMedia.registerHostParts();
        db = new MediaDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Glide.tearDown(); // Glide is a process-wide singleton bound to this test's application
    }

    /** A finished video run as ProcessingActivity records it: the output's row and its history row. */
    private LocalMedia savedVideo(String name) {
        // The source size and resolution (5,000,000 bytes, 1280x720) differ from the output's
        // 320x240 crop and real file length. This lets the tests tell apart which size a screen
        // shows.
        Uri out = TestMedia.addVideo(name);
        LocalMedia media = new LocalMedia();
        media.setFileName(name);
        media.setSize(5_000_000L);
        media.setWidth(1280);
        media.setHeight(720);
        media.setCropImageWidth(320);
        media.setCropImageHeight(240);
        media.setCustomData(out.toString());
        long compressed = TestMedia.fileOf(out).length();
        db.insertVideo(media, compressed);
        // The compressed length goes to insertVideo as an argument. It is also set on the returned
        // media so that tests can format the expected size.
        media.setCompressSize(compressed);
        return media;
    }

    private void savedPhoto(String name) {
        Uri photoUri = TestMedia.addPhoto(name, 320, 240);
        LocalMedia photo = new LocalMedia();
        photo.setFileName(name);
        photo.setSize(90_000);
        // insertPhoto takes only the media, so the output length must already be set on it.
        photo.setCompressSize(TestMedia.fileOf(photoUri).length());
        photo.setCropImageWidth(320);
        photo.setCropImageHeight(240);
        photo.setCustomData(photoUri.toString());
        db.insertPhoto(photo);
    }

    private Uri savedMp3(String name) {
        File mp3 = new File(TestMedia.galleryDir(), name);
        // ffmpeg's lavfi sine source with libmp3lame writes a 3 s tone; setDuration(3000) below
        // matches it.
        TestMedia.run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=3",
                "-c:a", "libmp3lame", mp3.getAbsolutePath());
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, mp3.getAbsolutePath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Registering the file in the media store's audio collection gives it a content URI. The
        // URI is returned so a test can delete it as another app would.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        LocalMedia media = new LocalMedia();
        media.setFileName(name);
        media.setCustomData(uri.toString());
        media.setCompressPath(mp3.getAbsolutePath());
        media.setDuration(3000);
        db.insertAudio(media, mp3.length());
        return uri;
    }

    /**
     * The fragment class for each pager index, 0 to 2, used to find the current tab's fragment
     * among all attached fragments.
     */
    private static final Class<?>[] TABS = {VideoListFragment.class, PhotoListFragment.class, AudioListFragment.class};

    private static RecyclerView tab(HistoryActivity activity, int index, int rows) {
        // By default the last row must be bound, so every row has to fit on the screen.
        return tab(activity, index, rows, rows - 1);
    }

    /** The tab's list once it holds rows items and shows the one at position bound. */
    private static RecyclerView tab(HistoryActivity activity, int index, int rows, int bound) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(index, false);
        // A one-element array lets the polling lambda hand the found list back out. If several
        // fragments match, the last one with a view wins.
        RecyclerView[] list = new RecyclerView[1];
        TestMedia.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (TABS[index].isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null
                    && list[0].getAdapter().getItemCount() == rows
                    && list[0].findViewHolderForAdapterPosition(bound) != null;
        }, 10_000);
        return list[0];
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the position is not bound; callers reach here only
        // after tab has waited for binding.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheSavedVideoPhotoAndMp3() {
        // done as a prerequisite outside the screens: one row per kind, as the three jobs leave them
        LocalMedia video = savedVideo("clip_c1.mp4");
        savedPhoto("photo_ab12cd.jpg");
        savedMp3("mp3_clip.mp3");

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        View videoRow = row(tab(activity, 0, 1), 0);
        assertEquals("clip_c1.mp4", text(videoRow, R.id.name));
        // The size line uses the output's 320 x 240 and its compressed size, not the source's
        // 1280x720 or 5,000,000 bytes.
        assertEquals("320 x 240 | " + PictureFileUtils.formatFileSize(video.getCompressSize()), text(videoRow, R.id.size));

        RecyclerView photos = tab(activity, 1, 1);
        // Only checks that the name appears somewhere in the photo row's text.
        assertTrue(((TextView) row(photos, 0).findViewById(R.id.file_name)).getText().toString().contains("photo_ab12cd"));

        View audioRow = row(tab(activity, 2, 1), 0);
        assertEquals("mp3_clip.mp3", text(audioRow, R.id.title));
        // The 3000 ms duration formats as 00:03, followed by a separator and more information.
        assertTrue(text(audioRow, R.id.info).startsWith("00:03 | "));

        // each row opens its own screen
        audioRow.findViewById(R.id.layout).performClick();
        TestMedia.idleUntil(() -> true, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioResultActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("mp3_clip.mp3", ((LocalMedia) next.getParcelableExtra("LOCAL_MEDIA")).getFileName());
    }

    @Test
    public void aNextPageReachesEachListOnTheUiThread() throws InterruptedException {
        // Twelve of each kind is more than the first page of 10, so each tab has to load a further
        // page.
        for (int i = 1; i <= 12; i++) {
            savedVideo("v" + i + ".mp4");
            savedPhoto("p" + i + ".jpg");
            savedMp3("m" + i + ".mp3");
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        for (int index = 0; index < 3; index++) {
            // Bound position 0 is enough here, because only the first page needs to be on screen.
            RecyclerView list = tab(activity, index, 10, 0);
            list.scrollBy(0, 100_000); // to the last row: the next page loads on a worker thread
            // This is a real half-second sleep: the worker can finish, but the main looper stays
            // paused.
            Thread.sleep(500);
            // the page waits for the UI thread, which has not run since
            assertEquals(10, list.getAdapter().getItemCount());
            // The count changes only once the looper runs, which shows that the new page is
            // applied on the UI thread.
            TestMedia.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10_000);
        }
    }

    /** True once every shown row of the list has its 200x200 thumbnail. */
    private static boolean thumbnailsShown(RecyclerView list) {
        // Each attached row must show a BitmapDrawable 200 px wide; a placeholder or any other
        // drawable fails the check.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.drawable.Drawable d = ((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable();
            if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 200) return false;
        }
        // A list with no children passes, so callers also check the child count.
        return true;
    }

    @Test
    public void savedVideosStayListedWithThumbnailsAndOneWhoseFileIsGoneDropsOut() {
        savedVideo("kept1.mp4");
        savedVideo("kept2.mp4");
        LocalMedia gone = savedVideo("gone.mp4");
        // another app deletes that file through the media store
        RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse(gone.getCustomData()), null, null);

        // Opening the screen twice checks that the missing video stays out. The database must also
        // hold only the two kept rows each time.
        for (int open = 0; open < 2; open++) {
            HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            RecyclerView list = tab(activity, 0, 2);
            TestMedia.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                    && thumbnailsShown(list), 20_000);
            assertEquals(2, db.queryVideo(0, 10).size());
            activity.finish();
        }
    }

    @Test
    public void openingASavedVideoShowsBothSizesAndPlaysIt() {
        LocalMedia video = savedVideo("clip_c2.mp4");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        row(tab(history, 0, 1), 0).findViewById(R.id.item_layout).performClick();
        TestMedia.idleUntil(() -> true, 0);
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailCompressActivity.class.getName(), detailIntent.getComponent().getClassName());

        DetailCompressActivity detail = Robolectric.buildActivity(DetailCompressActivity.class, detailIntent).setup().get();
        // The detail screen shows the recorded source size, the compressed size and the source
        // resolution.
        assertEquals(PictureFileUtils.formatFileSize(5_000_000L), text(detail.getWindow().getDecorView(), R.id.tv_video_size));
        assertEquals(PictureFileUtils.formatFileSize(video.getCompressSize()), text(detail.getWindow().getDecorView(), R.id.size_new));
        assertEquals("1280x720", text(detail.getWindow().getDecorView(), R.id.tv_video_size_resolution));

        detail.findViewById(R.id.btnPlay).performClick();
        TestMedia.idleUntil(() -> true, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the output's content URI as the "uri" string extra.
        assertEquals(video.getCustomData(), play.getStringExtra("uri"));
    }

    @Test
    public void deletingAfterAnEarlierDeleteRemovesTheTappedVideo() {
        LocalMedia oldest = savedVideo("a.mp4");
        LocalMedia middle = savedVideo("b.mp4");
        LocalMedia newest = savedVideo("c.mp4");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = tab(activity, 0, 3);

        // Rows are listed newest first, so this deletes c.mp4 and leaves b at position 0 and a at
        // position 1.
        delete(row(list, 0));
        assertEquals(2, list.getAdapter().getItemCount());
        // the second of the two left was bound at position 2, before the first delete
        TestMedia.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5_000);
        // The second delete hits a.mp4, so only b.mp4 is left, both in the database and in the
        // media store.
        delete(row(list, 1));

        List<LocalMedia> left = db.queryVideo(0, 10);
        assertEquals(1, left.size());
        assertEquals("b.mp4", left.get(0).getFileName());
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(TestMedia.fileOf(Uri.parse(middle.getCustomData())));
        // The deleted rows' media-store entries are gone too, so their URIs no longer resolve to
        // files.
        assertEquals(null, TestMedia.fileOf(Uri.parse(oldest.getCustomData())));
        assertEquals(null, TestMedia.fileOf(Uri.parse(newest.getCustomData())));
    }

    private static void delete(View row) {
        // Tapping the row's delete icon opens a MaterialDialog confirmation, which must be the
        // latest dialog shown; its positive button confirms.
        row.findViewById(R.id.isfile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        TestMedia.idleUntil(() -> true, 0);
    }

    @Test
    public void anMp3RemovedOutsideTheAppDropsOutOfItsTab() {
        // more rows than fit on the screen, so the tab asks for no next page while the row is dropped
        for (int i = 1; i <= 5; i++) {
            savedMp3("kept" + i + ".mp3");
        }
        Uri gone = savedMp3("gone.mp3");
        // another app deletes that file through the media store
        RuntimeEnvironment.getApplication().getContentResolver().delete(gone, null, null);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Only the five kept rows are expected, so the deleted MP3 must have been dropped.
        RecyclerView list = tab(activity, 2, 5);
        // Idling one second lets the removal animation finish, so no detached child is counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // removal animation

        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(text(list.getChildAt(i), R.id.title).startsWith("kept"));
        }
        List<LocalMedia> rows = db.queryAudio(0, 10);
        // The missing MP3's row is also removed from the database, not only hidden from the list.
        assertEquals(5, rows.size());
        for (LocalMedia row : rows) {
            assertTrue(row.getFileName().startsWith("kept"));
        }
    }
}
