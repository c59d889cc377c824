/*
 * Checks that LocalMedia's added fields (custom output name, custom type, compressed size) and its
 * core fields come through a real Parcel round trip of an Intent. It also checks that the name
 * helpers still agree with each other afterwards. The hop helper serialises an intent and reads it
 * back, so each assertion sees what a receiving screen would get rather than the original object.
 */
package uet.video.compressor.convertor.picker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalMediaHopTest {

    /**
     * Writes the intent into a fresh Parcel and rebuilds it from there, as happens between
     * activities. The class loader is set on the copy so the LocalMedia extras can be unparcelled
     * when they are read.
     */
    private static Intent hop(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(LocalMedia.class.getClassLoader());
        return copy;
    }

    @Test
    public void addedFieldsSurviveAnIntentHopAndNameTheOutput() {
        LocalMedia media = LocalMedia.generateLocalMedia("/sdcard/Movies/clip.mp4", "video/mp4");
        media.setFileName("clip.mp4");
        media.setDuration(3000);
        media.setSize(4096);
        // The custom name is built from the display name "clip", so the copy must report
        // "mp3_clip".
        media.setCustomFileName("mp3_" + media.getDisplayFileName());
        media.setCustomFileType("mp3");
        media.setCompressSize(1234);
        Intent intent = new Intent();
        intent.putExtra("LIST_VIDEO", new LocalMedia[]{media});

        // toMyObjects turns the Parcelable[] read from the extra into LocalMedia[]; index 0 is the
        // only element put in.
        LocalMedia copy = LocalMedia.toMyObjects(hop(intent).getParcelableArrayExtra("LIST_VIDEO"))[0];

        assertEquals("mp3_clip", copy.getDisplayFileName());
        assertEquals("mp3", copy.getCustomFileType());
        assertEquals(1234, copy.getCompressSize());
        assertEquals(3000, copy.getDuration());
        assertEquals(4096, copy.getSize());
        assertEquals("/sdcard/Movies/clip.mp4", copy.getPath());
        // the output name carries the chosen type, and a rename check built as name + extension
        // (SavedNameActivity) meets the same name
        assertEquals("mp3_clip.mp3", copy.getDisplayFileNameWithExtension());
        // getExtension must give ".mp3" here, so "mp3_clip" + ".mp3" matches "mp3_clip.mp3".
        assertEquals(copy.getDisplayFileName() + copy.getExtension(), copy.getDisplayFileNameWithExtension());
        // The original extension still comes from the source file name, not from the custom type.
        assertEquals(".mp4", copy.getOriginalExtension());
    }

    @Test
    public void aHistoryRowNamedWithItsExtensionKeepsThatName() {
        // MediaDatabase stores getDisplayFileNameWithExtension() as file_name and loads it back
        // with setFileName only: the name must come back unchanged, not with a second extension
        LocalMedia row = new LocalMedia();
        // This name already ends in ".mp4" and has no custom type, so the extension must not be
        // appended again, and the display name drops it.
        row.setFileName("clip_c3.mp4");
        assertEquals("clip_c3.mp4", row.getDisplayFileNameWithExtension());
        assertEquals("clip_c3", row.getDisplayFileName());
    }
}
