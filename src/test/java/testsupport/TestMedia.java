package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.startup.InitializationProvider;

import org.robolectric.RuntimeEnvironment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import hostmedia.MediaStoreProvider;

/**
 * Host parts for tests: registers the MediaStore stand-in and the startup provider, makes gallery media
 * with Debian's ffmpeg (cached per shape under java.io.tmpdir) and the LocalMedia the picker makes of it,
 * starts the services the code asks for, probes outputs with ffprobe, and runs the main looper while
 * background work ends.
 */
public final class TestMedia {
    private static final File CACHE = new File(System.getProperty("java.io.tmpdir"), "vdc-test-media");

    private TestMedia() {
    }

    /**
     * Registers the host parts (call in @Before): the MediaStore stand-in for authority "media", and the
     * manifest's androidx.startup provider, which a device creates at process start and Robolectric does
     * not (it starts ProcessLifecycleOwner).
     */
    public static void registerHostParts() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /**
     * Past PictureSelector's guard against a second call within 600 ms: its last time is static, while
     * Robolectric sets the clock back for each test.
     */
    public static void pastTheDoubleTapGuard() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The gallery folder the media is made in: DCIM/Camera on external storage. */
    public static File galleryDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir;
    }

    /** A 3 s 320x240 H.264/AAC video in the gallery and its MediaStore row. */
    public static Uri addVideo(String fileName) {
        return addVideo(fileName, 3, 320, 240, true);
    }

    public static Uri addVideo(String fileName, double seconds, int width, int height, boolean audio) {
        String size = width + "x" + height;
        List<String> cmd = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + size + ":rate=25"));
        if (audio) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-shortest"));
        File file = make(fileName, seconds + "s" + size + (audio ? "a" : ""), cmd);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, fileName.endsWith(".mp4") ? "video/mp4" : "video/" + ext(fileName));
        v.put(MediaStore.MediaColumns.WIDTH, width);
        v.put(MediaStore.MediaColumns.HEIGHT, height);
        v.put(MediaStore.MediaColumns.DURATION, Math.round(seconds * 1000));
        return resolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** A photo (jpg or png, by the name's extension) of the given size in the gallery and its row. */
    public static Uri addPhoto(String fileName, int width, int height) {
        File file = make(fileName, width + "x" + height, Arrays.asList("-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height, "-frames:v", "1"));
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, ext(fileName).equals("png") ? "image/png" : "image/jpeg");
        v.put(MediaStore.MediaColumns.WIDTH, width);
        v.put(MediaStore.MediaColumns.HEIGHT, height);
        return resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The file behind a MediaStore row (its _data column), or null. */
    public static File fileOf(Uri uri) {
        try (Cursor c = resolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? new File(c.getString(0)) : null;
        }
    }

    /** The LocalMedia PictureSelector makes of a gallery row (from Android Q its path is the content URI). */
    public static LocalMedia localMedia(Uri uri) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE};
        try (Cursor c = resolver().query(uri, columns, null, null, null)) {
            if (c == null || !c.moveToFirst()) throw new AssertionError("no row " + uri);
            LocalMedia media = LocalMedia.create();
            media.setId(c.getLong(0));
            media.setPath(uri.toString());
            media.setRealPath(c.getString(1));
            media.setFileName(c.getString(2));
            media.setMimeType(c.getString(3));
            media.setWidth(c.getInt(4));
            media.setHeight(c.getInt(5));
            media.setDuration(c.getLong(6));
            media.setSize(c.getLong(7));
            return media;
        }
    }

    /** Creates and starts every service the code asked to start (Robolectric only records the request). */
    public static List<Service> runStartedServices() {
        List<Service> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                started.add(Robolectric.buildService(type, intent).create().startCommand(0, started.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return started;
    }

    /** ffprobe's view of a media file. */
    public static final class Probe {
        public double durationSeconds;
        public int width, height;
        public String videoCodec, audioCodec;

        public boolean hasVideo() {
            return videoCodec != null;
        }

        public boolean hasAudio() {
            return audioCodec != null;
        }
    }

    public static Probe probe(File file) {
        try {
            JSONObject json = new JSONObject(run("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,codec_name,width,height", "-of", "json", file.getAbsolutePath()));
            Probe p = new Probe();
            p.durationSeconds = json.getJSONObject("format").optDouble("duration", 0);
            JSONArray streams = json.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                if ("video".equals(stream.optString("codec_type")) && p.videoCodec == null) {
                    p.videoCodec = stream.optString("codec_name");
                    p.width = stream.optInt("width");
                    p.height = stream.optInt("height");
                } else if ("audio".equals(stream.optString("codec_type")) && p.audioCodec == null) {
                    p.audioCodec = stream.optString("codec_name");
                }
            }
            return p;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a host command and returns its standard output; fails the test on a non-zero exit. */
    public static String run(String... command) {
        try {
            File err = File.createTempFile("cmd", ".err");
            Process p = new ProcessBuilder(command).redirectError(err).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new AssertionError(String.join(" ", command) + "\n" + Files.readString(err.toPath()));
            }
            err.delete();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (background work such as ffmpeg posts to it). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMillis + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static File make(String fileName, String key, List<String> ffmpegArgs) {
        File cached = new File(CACHE, key + "." + ext(fileName));
        if (!cached.exists()) {
            CACHE.mkdirs();
            File tmp = new File(CACHE, key + ".tmp." + ext(fileName));
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
            cmd.addAll(ffmpegArgs);
            cmd.add(tmp.getAbsolutePath());
            run(cmd.toArray(new String[0]));
            tmp.renameTo(cached);
        }
        File file = new File(galleryDir(), fileName);
        try {
            Files.copy(cached.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static String ext(String fileName) {
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    private static android.content.ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
