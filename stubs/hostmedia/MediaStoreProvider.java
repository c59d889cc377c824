// Stand-in for the host's MediaStore provider (authority "media"): SQLite rows, each mapped to a real file (_data).
package hostmedia;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * No caller permission or ownership is checked on any call, unlike MediaStore, which limits apps
 * to their own items or granted access.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, width INTEGER,"
            + " height INTEGER, duration INTEGER, orientation INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
            + " is_pending INTEGER DEFAULT 0, volume_name TEXT";
    /**
     * The database lives in memory only, so rows start empty and are lost with the process;
     * MediaStore keeps its rows and also lists files already on storage.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        return true;
    }

    /** The shared storage root: the folder holding Movies, Pictures, Music, DCIM. */
    private static File root() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile();
    }

    /** media_type a URI stands for: images 1, audio 2, video 3; -1 for the files table. */
    private static int typeOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Kinds such as downloads fall to the files table here, so their queries see rows of every
        // kind and inserts answer with a /file URI, unlike MediaStore.Downloads.
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        switch (kind) {
            case "images": return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "audio": return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "video": return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            default: return -1;
        }
    }

    /** The row id of content://media/VOLUME/file/ID or content://media/VOLUME/KIND/media/ID, else null. */
    private static String idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int at = typeOf(uri) == -1 ? 2 : 3;
        return segments.size() > at ? segments.get(at) : null;
    }

    private static int typeOfMime(String mime) {
        if (mime == null) return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        if (mime.startsWith("image/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (mime.startsWith("audio/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        if (mime.startsWith("video/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    private void addMissingColumns(ContentValues values) {
        List<String> have = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(files)", null)) {
            while (c.moveToNext()) have.add(c.getString(1));
        }
        for (String key : values.keySet()) {
            if (!have.contains(key)) db.execSQL("ALTER TABLE files ADD COLUMN \"" + key.replace("\"", "") + "\"");
        }
    }

    private boolean taken(File file) {
        try (Cursor c = db.query("files", new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    /** Fills the columns MediaStore derives from the file and its path. */
    private static void derive(ContentValues v) {
        File file = new File(v.getAsString(MediaStore.MediaColumns.DATA));
        File parent = file.getParentFile();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        if (!v.containsKey(MediaStore.MediaColumns.TITLE)) {
            String name = file.getName();
            v.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (parent != null) {
            v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            v.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        }
        if (file.exists()) v.put(MediaStore.MediaColumns.SIZE, file.length());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        int type = typeOf(uri);
        String mime = v.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type != -1 ? type : typeOfMime(mime));
        if (v.getAsString(MediaStore.MediaColumns.DATA) == null) {
            String relative = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relative == null) {
                relative = type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? Environment.DIRECTORY_PICTURES
                        : type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? Environment.DIRECTORY_MUSIC
                        : Environment.DIRECTORY_MOVIES;
            }
            String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (name == null) name = String.valueOf(System.currentTimeMillis());
            File dir = new File(root(), relative);
            dir.mkdirs();
            // as MediaStore does, a taken name gets " (1)", " (2)"... before its extension
            int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
            File file = new File(dir, name);
            for (int n = 1; file.exists() || taken(file); n++) {
                file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
            }
            v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        File file = new File(v.getAsString(MediaStore.MediaColumns.DATA));
        String root = root().getAbsolutePath() + File.separator;
        if (!v.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) && file.getParent() != null
                && (file.getParent() + File.separator).startsWith(root)) {
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, (file.getParent() + File.separator).substring(root.length()));
        }
        derive(v);
        long now = System.currentTimeMillis() / 1000;
        if (!v.containsKey(MediaStore.MediaColumns.DATE_ADDED)) v.put(MediaStore.MediaColumns.DATE_ADDED, now);
        if (!v.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) v.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        // The volume is always the primary one here, unlike MediaStore, which uses the volume the
        // URI names.
        v.put(MediaStore.MediaColumns.VOLUME_NAME, MediaStore.VOLUME_EXTERNAL_PRIMARY);
        addMissingColumns(v);
        long id = db.insert("files", null, v);
        if (id < 0) return null;
        List<String> segments = uri.getPathSegments();
        Uri base = Uri.parse("content://media/" + segments.get(0) + (type == -1 ? "/file" : "/" + segments.get(1) + "/media"));
        return ContentUris.withAppendedId(base, id);
    }

    /** WHERE clause for the URI (type, id; pending rows hidden from lists) joined with the caller's selection. */
    private static String where(Uri uri, String selection, List<String> args, String[] selectionArgs, boolean hidePending) {
        StringBuilder w = new StringBuilder("1");
        int type = typeOf(uri);
        if (type != -1) w.append(" AND media_type=").append(type);
        String id = idOf(uri);
        if (id != null) {
            w.append(" AND _id=?");
            args.add(id);
        } else if (hidePending) {
            w.append(" AND is_pending=0");
        }
        if (selection != null && !selection.isEmpty()) w.append(" AND (").append(selection).append(")");
        if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        return w.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, (String) null);
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        if (uri.getPathSegments().contains("thumbnails")) return thumbnail(uri, projection, selectionArgs);
        if (projection != null) {
            // DocumentFile asks a single media row for its document id
            projection = projection.clone();
            for (int i = 0; i < projection.length; i++) if ("document_id".equals(projection[i])) projection[i] = "_id AS document_id";
        }
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, args, selectionArgs, true);
        Cursor c = db.query(false, "files", projection, w, args.toArray(new String[0]), null, null, sortOrder, limit);
        // Observers registered here are never notified, because insert, update and delete call no
        // notifyChange, unlike MediaStore.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * The thumbnail row of a video (selection "video_id = ?"): a frame of the video, made with ffmpeg on
     * the first ask and kept under DCIM/.thumbnails as the host keeps its thumbnails. No row for other
     * media, or when the video's file is gone.
     */
    private Cursor thumbnail(Uri uri, String[] projection, String[] selectionArgs) {
        MatrixCursor thumbnail = new MatrixCursor(projection);
        String video = column(Uri.parse("content://media/external/video/media/"
                + (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "")), MediaStore.MediaColumns.DATA);
        if (typeOf(uri) != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || video == null || !new File(video).isFile()) {
            return thumbnail;
        }
        File frame = new File(root(), Environment.DIRECTORY_DCIM + "/.thumbnails/"
                + new File(video).getName() + "." + new File(video).lastModified() + ".jpg");
        if (!frame.isFile()) {
            frame.getParentFile().mkdirs();
            try {
                new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", video, "-frames:v", "1",
                        frame.getAbsolutePath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start().waitFor();
            } catch (Exception e) {
                return thumbnail;
            }
        }
        if (!frame.isFile()) return thumbnail;
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? frame.getAbsolutePath()
                    : "video_id".equals(projection[i]) ? selectionArgs[0] : "kind".equals(projection[i]) ? MediaStore.Video.Thumbnails.MINI_KIND : null;
        }
        thumbnail.addRow(row);
        return thumbnail;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) args = Bundle.EMPTY;
        String sort = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT) + " OFFSET " + args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        // QUERY_ARG_MATCH_PENDING is not read, so pending rows stay out of lists even when a
        // caller asks to include them, unlike MediaStore.
        return query(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort, limit);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, args, selectionArgs, false);
        addMissingColumns(values);
        // Changing DISPLAY_NAME or RELATIVE_PATH only rewrites the row, while MediaStore would
        // also move the file to match.
        int n = db.update("files", values, w, args.toArray(new String[0]));
        // sizes follow the files (e.g. a pending output that has been written meanwhile)
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, w, args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                if (!file.exists()) continue;
                ContentValues v = new ContentValues();
                v.put(MediaStore.MediaColumns.SIZE, file.length());
                db.update("files", v, "_id=?", new String[]{c.getString(0)});
            }
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String w = where(uri, selection, args, selectionArgs, false);
        try (Cursor c = db.query("files", new String[]{"_data"}, w, args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", w, args.toArray(new String[0]));
    }

    private String column(Uri uri, String column) {
        String id = idOf(uri);
        if (id == null) return null;
        try (Cursor c = db.query("files", new String[]{column}, "_id=?", new String[]{id}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // A list URI has no id, so it gets null here, where MediaStore gives a collection type.
        return column(uri, MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, MediaStore.MediaColumns.DATA);
        if (path == null) throw new FileNotFoundException("No item at " + uri);
        File file = new File(path);
        if (mode.contains("w")) file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
