/*
 * Keeps a SQLite record of media in three tables (video, photo and audio) through Android's
 * SQLiteOpenHelper. The insert methods copy fields of a LocalMedia into one row stamped with the
 * current time. The query methods page through one table newest first and rebuild LocalMedia
 * objects from each row by column index. The delete methods remove rows by file name. Every data
 * method is synchronized on the instance, opens the database itself and closes it before
 * returning, so a caller holds no handle between calls. The readers' column indices follow the
 * column order written in onCreate.
 */
package app.mediadb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaDatabase extends SQLiteOpenHelper {
    public MediaDatabase(Context context) {
        // The helper compares version 3 with the version stored in the file: a new file leads to
        // onCreate, and an older stored version leads to onUpgrade.
        super(context, "vdcompressor.db", null, 3);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new. The size and bucket_id columns have TEXT
        // affinity, so numbers put into them are stored as text, and the readers parse them back
        // with Long.valueOf.
        db.execSQL(
                "create table IF NOT EXISTS video ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "                     file_name TEXT," +
                        "                    original_size TEXT," +
                        "                     original_width INTEGER," +
                        "                     original_height INTEGER," +
                        "                     compress_size TEXT," +
                        "                     compress_path TEXT," +
                        "                     compress_uri  TEXT," +
                        "                     compress_width INTEGER," +
                        "                     compress_height INTEGER," +
                        "                    bucket_id      TEXT," +
                        "                     insert_time TEXT)");
        db.execSQL(
                "create table IF NOT EXISTS photo ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "                     file_name TEXT," +
                        "                    original_size TEXT," +
                        "                     original_width INTEGER," +
                        "                     original_height INTEGER," +
                        "                     compress_size TEXT," +
                        "                     compress_path TEXT," +
                        "                     compress_uri  TEXT," +
                        "                     compress_width INTEGER," +
                        "                     compress_height INTEGER," +
                        "                    bucket_id      TEXT," +
                        "                     insert_time TEXT)");
        // Audio rows keep a single size, path and uri rather than separate original and compressed
        // values.
        db.execSQL("create table IF NOT EXISTS audio ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "                     file_name TEXT," +
                                "                    size TEXT," +
                                "                     path TEXT," +
                                "                     uri  TEXT," +
                                "                     duration  INTEGER," +
                                "                     insert_time TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reached when the stored version is below 3. IF NOT EXISTS leaves a table that is already
        // present, along with its rows and columns, untouched, and the video table is not touched
        // on this path at all.
        if (newVersion > oldVersion) {
            db.execSQL(
                    "create table IF NOT EXISTS photo ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "                     file_name TEXT," +
                            "                    original_size TEXT," +
                            "                     original_width INTEGER," +
                            "                     original_height INTEGER," +
                            "                     compress_size TEXT," +
                            "                     compress_path TEXT," +
                            "                     compress_uri  TEXT," +
                            "                     compress_width INTEGER," +
                            "                     compress_height INTEGER," +
                            "                    bucket_id      TEXT," +
                            "                     insert_time TEXT)");
            db.execSQL("create table IF NOT EXISTS audio ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "                     file_name TEXT," +
                            "                    size TEXT," +
                            "                     path TEXT," +
                            "                     uri  TEXT," +
                            "                     duration  TEXT," +
                            "                     insert_time TEXT)"
            );

        }
    }


    /**
     * The compressed size comes from the compressMediaSize argument, whereas insertPhoto reads it
     * from the LocalMedia itself.
     */
    public synchronized void insertVideo(LocalMedia localMedia, long compressMediaSize) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", localMedia.getDisplayFileNameWithExtension());
        // Appending "" stores the decimal text, so a size of 2048 becomes "2048", which queryVideo
        // turns back into a long.
        contentValues.put("original_size", localMedia.getSize() + "");
        contentValues.put("original_width", localMedia.getWidth());
        contentValues.put("original_height", localMedia.getHeight());
        contentValues.put("compress_size", compressMediaSize);
        // The crop width and height fields of LocalMedia carry the compressed dimensions.
        contentValues.put("compress_width", localMedia.getCropImageWidth());
        contentValues.put("compress_height", localMedia.getCropImageHeight());
        // Epoch milliseconds land in a TEXT column, so the readers' "order by insert_time desc"
        // compares text, which matches numeric order while all stamps have the same number of
        // digits.
        contentValues.put("insert_time", new Date().getTime());
        contentValues.put("compress_path", localMedia.getCompressPath());
        // The custom data field carries the output uri, and the readers put it back into the same
        // field.
        contentValues.put("compress_uri", localMedia.getCustomData());
        // The media id is written as bucket_id, and the readers restore it through setBucketId, so
        // on the round trip the value moves from the id field to the bucket id field.
        contentValues.put("bucket_id", localMedia.getId());
        db.insert("video", null, contentValues);
        // getWritableDatabase hands back the helper's shared database object, so closing it here
        // would cut off any other user; the synchronized methods keep each open-use-close sequence
        // on this instance from overlapping with another.
        db.close();
    }

    /**
     * Records only the compressed file: size holds compressMediaSize and path holds the compress
     * path, and queryAudio returns both as the compress size and compress path.
     */
    public synchronized void insertAudio(LocalMedia localMedia,long compressMediaSize) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", localMedia.getDisplayFileNameWithExtension());
        contentValues.put("size", compressMediaSize);
        contentValues.put("insert_time", new Date().getTime());
        contentValues.put("path", localMedia.getCompressPath());
        contentValues.put("uri", localMedia.getCustomData());
        contentValues.put("duration", localMedia.getDuration());
        db.insert("audio",null,contentValues);
        db.close();
    }

    /**
     * Same row layout as insertVideo, except that the compressed size is taken from
     * localMedia.getCompressSize().
     */
    public synchronized void insertPhoto(LocalMedia localMedia) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", localMedia.getDisplayFileNameWithExtension());
        contentValues.put("original_size", localMedia.getSize() + "");
        contentValues.put("original_width", localMedia.getWidth());
        contentValues.put("original_height", localMedia.getHeight());
        contentValues.put("compress_size", localMedia.getCompressSize());
        contentValues.put("compress_width", localMedia.getCropImageWidth());
        contentValues.put("compress_height", localMedia.getCropImageHeight());
        contentValues.put("insert_time", new Date().getTime());
        contentValues.put("compress_path", localMedia.getCompressPath());
        contentValues.put("compress_uri", localMedia.getCustomData());
        contentValues.put("bucket_id", localMedia.getId());
        db.insert("photo", null, contentValues);
        db.close();
    }


    /**
     * Gathers file names from video, then photo, then audio, into one list. A name stored in two
     * tables appears twice, and empty tables add nothing.
     */
    public synchronized List getAllFileNames() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select file_name from video", new String[]{});
        List fileNames = new ArrayList<String>();
        // An exception while reading is swallowed: names added before it stay in the list, and the
        // next table is still read.
        try {
            // A null or empty cursor skips the loop, so this table adds nothing.
            if (cursor != null && cursor.getCount() > 0) {
                //将光标移到第一行
                cursor.moveToFirst();
                //直到光标移到结尾处，循环以下语句
                while (!cursor.isAfterLast()) {
                    String fileName = cursor.getString(0);
                    fileNames.add(fileName);
                    cursor.moveToNext();//移动游标到下一条
                }
            }
        } catch (Exception e) {

        }
        cursor.close();
        try {
            // The same cursor variable is reused. Photo names are appended after the video names.
            cursor = db.rawQuery("select file_name from photo", new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                //将光标移到第一行
                cursor.moveToFirst();
                //直到光标移到结尾处，循环以下语句
                while (!cursor.isAfterLast()) {
                    String fileName = cursor.getString(0);
                    fileNames.add(fileName);
                    cursor.moveToNext();//移动游标到下一条
                }
            }
        } catch (Exception e) {

        }
        cursor.close();

        try {
            // Audio names come last, after the video and photo names.
            cursor = db.rawQuery("select file_name from audio", new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                //将光标移到第一行
                cursor.moveToFirst();
                //直到光标移到结尾处，循环以下语句
                while (!cursor.isAfterLast()) {
                    String fileName = cursor.getString(0);
                    fileNames.add(fileName);
                    cursor.moveToNext();//移动游标到下一条
                }
            }
        } catch (Exception e) {

        }
        cursor.close();
        db.close();
        return fileNames;
    }

    /**
     * Reads names from the video table only, in the order the cursor returns them.
     */
    public synchronized List getVideoFileNames() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select file_name from video", new String[]{});
        // An empty table yields a fresh empty list after both the cursor and the database are
        // closed.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            db.close();
            return new ArrayList();
        }
        List fileNames = new ArrayList<String>();
        //将光标移到第一行
        cursor.moveToFirst();
        //直到光标移到结尾处，循环以下语句
        while (!cursor.isAfterLast()) {
            String fileName = cursor.getString(0);
            fileNames.add(fileName);
            cursor.moveToNext();//移动游标到下一条
        }
        cursor.close();
        db.close();
        return fileNames;
    }

    /**
     * Returns one page of photo rows, newest insert_time first, as LocalMedia objects; an empty
     * page gives an empty list.
     */
    public synchronized List queryPhoto(int offset, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        // The limit and offset are joined into the SQL as numbers. For example, offset 20 with
        // limit 10 returns the 21st to 30th newest rows, and under SQLite a negative limit returns
        // every row after the offset.
        Cursor cursor = db.rawQuery("select * from photo order by insert_time desc limit " + limit + " offset " + offset, new String[]{});
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            db.close();
            return new ArrayList();
        }
        List localMediaList = new ArrayList<LocalMedia>();
        //将光标移到第一行
        cursor.moveToFirst();
        //直到光标移到结尾处，循环以下语句
        while (!cursor.isAfterLast()) {
            LocalMedia localMedia = new LocalMedia();
            // The indices follow the onCreate order: 0 id, 1 file_name, 2 original_size, 3-4
            // original size in pixels, 5 compress_size, 6 compress_path, 7 compress_uri, 8-9
            // compressed size in pixels, 10 bucket_id. insert_time at 11 is not read.
            int id = cursor.getInt(0);
            String fileName = cursor.getString(1);
            String size = cursor.getString(2);
            int width = cursor.getInt(3);
            int height = cursor.getInt(4);
            String compressSize = cursor.getString(5);
            String compressPath = cursor.getString(6);
            String compressUri = cursor.getString(7);
            int compressWidth = cursor.getInt(8);
            int compressHeight = cursor.getInt(9);
            String bucketId = cursor.getString(10);

            localMedia.setFileName(fileName);
            // Long.valueOf needs decimal text here: a null or non-numeric stored value throws
            // NumberFormatException out of the method.
            localMedia.setSize(Long.valueOf(size));
            localMedia.setWidth(width);
            localMedia.setHeight(height);
            localMedia.setCompressSize(Long.valueOf(compressSize));
            localMedia.setCropImageWidth(compressWidth);
            localMedia.setCropImageHeight(compressHeight);
            localMedia.setCompressPath(compressPath);
            localMedia.setCustomData(compressUri);
            // bucket_id was written from getId() by insertPhoto, so this restores that id into the
            // bucket id field.
            localMedia.setBucketId(Long.valueOf(bucketId));

            localMediaList.add(localMedia);
            cursor.moveToNext();//移动游标到下一条
        }
        cursor.close();
        db.close();
        return localMediaList;
    }

    /**
     * Same paging and row mapping as queryPhoto, applied to the video table.
     */
    public synchronized List queryVideo(int offset, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from video order by insert_time desc limit " + limit + " offset " + offset, new String[]{});
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            db.close();
            return new ArrayList();
        }
        List localMediaList = new ArrayList<LocalMedia>();
        //将光标移到第一行
        cursor.moveToFirst();
        //直到光标移到结尾处，循环以下语句
        while (!cursor.isAfterLast()) {
            LocalMedia localMedia = new LocalMedia();
            // Same column indices as queryPhoto, because the video table was created with the same
            // columns.
            int id = cursor.getInt(0);
            String fileName = cursor.getString(1);
            String size = cursor.getString(2);
            int width = cursor.getInt(3);
            int height = cursor.getInt(4);
            String compressSize = cursor.getString(5);
            String compressPath = cursor.getString(6);
            String compressUri = cursor.getString(7);
            int compressWidth = cursor.getInt(8);
            int compressHeight = cursor.getInt(9);
            String bucketId = cursor.getString(10);

            localMedia.setFileName(fileName);
            localMedia.setSize(Long.valueOf(size));
            localMedia.setWidth(width);
            localMedia.setHeight(height);
            localMedia.setCompressSize(Long.valueOf(compressSize));
            localMedia.setCropImageWidth(compressWidth);
            localMedia.setCropImageHeight(compressHeight);
            localMedia.setCompressPath(compressPath);
            localMedia.setCustomData(compressUri);
            localMedia.setBucketId(Long.valueOf(bucketId));


            localMediaList.add(localMedia);
            cursor.moveToNext();//移动游标到下一条
        }
        cursor.close();
        db.close();
        return localMediaList;
    }

    /**
     * Returns one page of audio rows, newest first, using the same limit/offset rule as
     * queryPhoto.
     */
    public synchronized List<LocalMedia> queryAudio(int offset, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from audio order by insert_time desc limit " + limit + " offset " + offset, new String[]{});

        if (cursor==null||cursor.getCount()==0){
            if (cursor != null) cursor.close();
            db.close();
            return new ArrayList<>();
        }
        List<LocalMedia> mediaList=new ArrayList<>();
        cursor.moveToFirst();
        //直到光标移到结尾处，循环以下语句
        while (!cursor.isAfterLast()) {
            LocalMedia localMedia = new LocalMedia();
            // Audio indices follow its onCreate order: 0 id, 1 file_name, 2 size, 3 path, 4 uri, 5
            // duration.
            int id = cursor.getInt(0);
            String fileName = cursor.getString(1);
            String size = cursor.getString(2);
            String path = cursor.getString(3);
            String uri = cursor.getString(4);
            int duration = cursor.getInt(5);
            localMedia.setFileName(fileName);
            // The size column holds the compressMediaSize given to insertAudio, so it is restored
            // as the compress size.
            localMedia.setCompressSize(Long.valueOf(size));
            localMedia.setCompressPath(path);
            localMedia.setCustomData(uri);
            localMedia.setDuration(duration);
            mediaList.add(localMedia);
            cursor.moveToNext();//移动游标到下一条
        }
        cursor.close();
        db.close();
        return mediaList;
    }

    /**
     * Deletes every photo row whose file_name equals fileName exactly. If no row matches, nothing
     * is deleted.
     */
    public synchronized void deletePhoto(String fileName) {
        SQLiteDatabase db = getReadableDatabase();
        // The name is bound to the ? placeholder, so quote characters in it are matched as text
        // and not read as SQL.
        db.delete("photo", "file_name = ? ", new String[]{fileName});
        db.close();
    }

    /**
     * Deletes every video row with exactly this file name.
     */
    public synchronized void deleteVideo(String fileName) {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("video", "file_name = ? ", new String[]{fileName});
        db.close();
    }

    /**
     * Deletes every audio row with exactly this file name.
     */
    public synchronized void deleteAudio(String fileName) {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("audio", "file_name = ? ", new String[]{fileName});
        db.close();
    }
}
