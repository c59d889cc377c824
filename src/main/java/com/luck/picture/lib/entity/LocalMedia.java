/*
 * Holds one picked media item: its source and derived paths, type, size, dimensions, crop data and
 * selection state, plus a custom output name, a custom type and the compressed size. Items come
 * from the generateLocalMedia factories, from create, from the pool through obtain, or back out of
 * a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. The naming methods combine customFileName, fileName, customFileType and mimeType into the
 * output name, and getAvailablePath picks which stored path to load. equals both compares items
 * and records the match in compareLocalMedia.
 */
package com.luck.picture.lib.entity;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.obj.pool.ObjectPools;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;

/**
 * This product's copy of PictureSelector's media entity (v3.11.1 members), with the product's
 * additions: a custom output name and file type and the compressed size, all carried through
 * the Parcel.
 */
public class LocalMedia implements Parcelable {
    private long id;
    private String path;
    private String realPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String watermarkPath;
    private String videoThumbnailPath;
    private String sandboxPath;
    private long duration;
    private boolean isChecked;
    private boolean isCut;
    /**
     * Public, unlike the other fields, and carried through the Parcel like them.
     */
    public int position;
    private int num;
    private String mimeType;
    private int chooseModel;
    private boolean isCameraSource;
    private boolean compressed;
    private int width;
    private int height;
    private int cropImageWidth;
    private int cropImageHeight;
    private int cropOffsetX;
    private int cropOffsetY;
    private float cropResultAspectRatio;
    /**
     * In bytes; generateLocalMedia fills it from File.length.
     */
    private long size;
    private boolean isOriginal;
    private String fileName;
    private String parentFolderName;
    private long bucketId;
    private long dateAddedTime;
    private String customData;
    private boolean isMaxSelectEnabledMask;
    private boolean isGalleryEnabledMask;
    private boolean isEditorImage;
    /**
     * The output name without extension. A null or empty value means the name comes from fileName
     * instead.
     */
    private String customFileName;
    /**
     * The output type without its dot. getExtension prepends the dot, so "mp4" becomes ".mp4".
     */
    private String customFileType;
    /**
     * The size after compression, kept apart from size.
     */
    private long compressSize;
    /**
     * The last item that equals matched, or null after a failed match. It is not written to the
     * Parcel.
     */
    private LocalMedia compareLocalMedia;
    /**
     * One pool shared by all instances. It is created on the first obtain and dropped by
     * destroyPool.
     */
    private static ObjectPools.SynchronizedPool<LocalMedia> sPool;

    /**
     * Rebuilds items through the protected Parcel constructor, so single items and arrays of
     * LocalMedia can travel in Intents and Bundles.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public LocalMedia() {
    }

    /**
     * Must read exactly the types and order that writeToParcel writes. A field added or moved on
     * only one side shifts every later value. compareLocalMedia is not read, so it is null after a
     * round trip.
     */
    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        originalPath = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        watermarkPath = in.readString();
        videoThumbnailPath = in.readString();
        sandboxPath = in.readString();
        duration = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        isChecked = in.readByte() != 0;
        isCut = in.readByte() != 0;
        position = in.readInt();
        num = in.readInt();
        mimeType = in.readString();
        chooseModel = in.readInt();
        isCameraSource = in.readByte() != 0;
        compressed = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        cropImageWidth = in.readInt();
        cropImageHeight = in.readInt();
        cropOffsetX = in.readInt();
        cropOffsetY = in.readInt();
        cropResultAspectRatio = in.readFloat();
        size = in.readLong();
        isOriginal = in.readByte() != 0;
        fileName = in.readString();
        parentFolderName = in.readString();
        bucketId = in.readLong();
        dateAddedTime = in.readLong();
        customData = in.readString();
        isMaxSelectEnabledMask = in.readByte() != 0;
        isGalleryEnabledMask = in.readByte() != 0;
        isEditorImage = in.readByte() != 0;
        // The custom name, custom type and compressed size come last, matching the tail of
        // writeToParcel.
        customFileName = in.readString();
        customFileType = in.readString();
        compressSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(originalPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(watermarkPath);
        dest.writeString(videoThumbnailPath);
        dest.writeString(sandboxPath);
        dest.writeLong(duration);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(num);
        dest.writeString(mimeType);
        dest.writeInt(chooseModel);
        dest.writeByte((byte) (isCameraSource ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(cropImageWidth);
        dest.writeInt(cropImageHeight);
        dest.writeInt(cropOffsetX);
        dest.writeInt(cropOffsetY);
        dest.writeFloat(cropResultAspectRatio);
        dest.writeLong(size);
        dest.writeByte((byte) (isOriginal ? 1 : 0));
        dest.writeString(fileName);
        dest.writeString(parentFolderName);
        dest.writeLong(bucketId);
        dest.writeLong(dateAddedTime);
        dest.writeString(customData);
        dest.writeByte((byte) (isMaxSelectEnabledMask ? 1 : 0));
        dest.writeByte((byte) (isGalleryEnabledMask ? 1 : 0));
        dest.writeByte((byte) (isEditorImage ? 1 : 0));
        dest.writeString(customFileName);
        dest.writeString(customFileType);
        dest.writeLong(compressSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The LocalMedia elements of an array read back with getParcelableArrayExtra. */
    public static LocalMedia[] toMyObjects(Parcelable[] parcelables) {
        if (parcelables == null) {
            return null;
        }
        // Copies into a new LocalMedia array of the same length, because a Parcelable[] cannot
        // itself be cast to LocalMedia[]. An element of another type throws ClassCastException,
        // and an empty input gives an empty array.
        LocalMedia[] medias = new LocalMedia[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            medias[i] = (LocalMedia) parcelables[i];
        }
        return medias;
    }

    /**
     * Builds an item from a file path or a content Uri by reading the file and the media store. A
     * content Uri is first resolved to a file path, while the width, height and duration probes
     * get the original path string. For app-private paths the id and bucket come from the clock
     * and the parent folder name; otherwise they come from MediaUtils.getPathMediaBucketId.
     */
    public static LocalMedia generateLocalMedia(Context context, String path) {
        LocalMedia media = create();
        File file = PictureMimeType.isContent(path)
                ? new File(PictureFileUtils.getPath(context, Uri.parse(path))) : new File(path);
        media.setPath(path);
        media.setRealPath(file.getAbsolutePath());
        media.setFileName(file.getName());
        media.setParentFolderName(MediaUtils.generateCameraFolderName(file.getAbsolutePath()));
        media.setMimeType(MediaUtils.getMimeTypeFromMediaUrl(file.getAbsolutePath()));
        media.setSize(file.length());
        // lastModified is in milliseconds, so dividing by 1000 stores seconds; for example, 5123
        // becomes 5. A missing file gives 0 here and a length of 0.
        media.setDateAddedTime(file.lastModified() / 1000);
        String absolutePath = file.getAbsolutePath();
        // Paths containing these fragments get the current time as their id. Their bucket is the
        // hash of the parent folder's name, or 0 when the file has no parent.
        if (absolutePath.contains("Android/data/") || absolutePath.contains("data/user/")) {
            media.setId(System.currentTimeMillis());
            File parent = file.getParentFile();
            media.setBucketId(parent != null ? parent.getName().hashCode() : 0);
        } else {
            Long[] idAndBucket = MediaUtils.getPathMediaBucketId(context, media.getRealPath());
            // An id of 0 from the lookup is replaced by the current time in milliseconds. The
            // bucket is used as returned.
            media.setId(idAndBucket[0] == 0 ? System.currentTimeMillis() : idAndBucket[0]);
            media.setBucketId(idAndBucket[1]);
        }
        MediaExtraInfo info;
        // The MIME type picks the probe. Video sets width, height and duration; audio sets only
        // duration; anything else is read as an image for width and height.
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            info = MediaUtils.getVideoSize(context, path);
            media.setWidth(info.getWidth());
            media.setHeight(info.getHeight());
            media.setDuration(info.getDuration());
        } else if (PictureMimeType.isHasAudio(media.getMimeType())) {
            info = MediaUtils.getAudioSize(context, path);
            media.setDuration(info.getDuration());
        } else {
            info = MediaUtils.getImageSize(context, path);
            media.setWidth(info.getWidth());
            media.setHeight(info.getHeight());
        }
        return media;
    }

    /**
     * Sets only the path and the MIME type. Every other field keeps its default, such as size 0
     * and a null file name.
     */
    public static LocalMedia generateLocalMedia(String path, String mimeType) {
        LocalMedia media = create();
        media.setPath(path);
        media.setMimeType(mimeType);
        return media;
    }

    public static LocalMedia create() {
        return new LocalMedia();
    }

    public LocalMedia getCompareLocalMedia() {
        return compareLocalMedia;
    }

    /**
     * Two items are equal when any one of path, real path or id matches. So two items with
     * different paths but the same id are equal, and so are two whose paths are both null, since
     * TextUtils.equals treats two nulls as equal. Each call also stores the match, or null, in
     * compareLocalMedia, so getCompareLocalMedia reflects the last equals call made on this item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalMedia)) {
            return false;
        }
        LocalMedia other = (LocalMedia) o;
        boolean same = TextUtils.equals(getPath(), other.getPath())
                || TextUtils.equals(getRealPath(), other.getRealPath())
                || getId() == other.getId();
        compareLocalMedia = same ? other : null;
        return same;
    }

    /** The path of the newest result: watermark, original, sandbox, compressed, cut, else the source. */
    public String getAvailablePath() {
        // The checks run from lowest to highest priority, and each later hit overwrites the
        // earlier choice. For example, an item that is both cut and compressed yields
        // compressPath. isCut and isCompressed are plain flags, so a set flag whose path is null
        // yields null.
        String availablePath = getPath();
        if (isCut()) {
            availablePath = getCutPath();
        }
        if (isCompressed()) {
            availablePath = getCompressPath();
        }
        if (isToSandboxPath()) {
            availablePath = getSandboxPath();
        }
        if (isOriginal()) {
            availablePath = getOriginalPath();
        }
        if (isWatermarkPath()) {
            availablePath = getWatermarkPath();
        }
        return availablePath;
    }

    /** The output name without extension: the custom name once set, else the file name. */
    public String getDisplayFileName() {
        if (!TextUtils.isEmpty(customFileName)) {
            return customFileName;
        }
        String name = fileName == null ? "" : fileName;
        // The last dot ends the base name, so "clip.v2.mp4" gives "clip.v2". A dot at index 0, as
        // in ".nomedia", is not treated as an extension, so the whole name is returned.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The source's extension with its dot, e.g. ".mp4" (from the file name, else the MIME type). */
    public String getOriginalExtension() {
        String name = fileName == null ? "" : fileName;
        int dot = name.lastIndexOf('.');
        // Uses the same dot rule as getDisplayFileName, so "clip.mp4" gives ".mp4".
        if (dot > 0) {
            return name.substring(dot);
        }
        // Without a usable dot, the MIME subtype is used, so "video/mp4" gives ".mp4". With no dot
        // and no slash in the type, the result is "".
        if (mimeType != null && mimeType.contains("/")) {
            return "." + mimeType.substring(mimeType.indexOf('/') + 1);
        }
        return "";
    }

    /** The output's extension with its dot: the custom file type once set, else the source's. */
    public String getExtension() {
        // A null or empty custom type falls back to the source's extension.
        if (!TextUtils.isEmpty(customFileType)) {
            return "." + customFileType;
        }
        return getOriginalExtension();
    }

    /**
     * Gives the full output name. Custom name "holiday" with custom type "mp4" gives
     * "holiday.mp4"; with neither set, "clip.mov" stays "clip.mov".
     */
    public String getDisplayFileNameWithExtension() {
        return getDisplayFileName() + getExtension();
    }

    /**
     * Builds the same string as getDisplayFileNameWithExtension.
     */
    public String getDisplayFileNameWithExtensionForPhoto() {
        return getDisplayFileName() + getExtension();
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    public String getCustomFileType() {
        return customFileType;
    }

    public void setCustomFileType(String customFileType) {
        this.customFileType = customFileType;
    }

    public long getCompressSize() {
        return compressSize;
    }

    public void setCompressSize(long compressSize) {
        this.compressSize = compressSize;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public void setCameraSource(boolean cameraSource) {
        isCameraSource = cameraSource;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCropImageWidth() {
        return cropImageWidth;
    }

    public void setCropImageWidth(int cropImageWidth) {
        this.cropImageWidth = cropImageWidth;
    }

    public int getCropImageHeight() {
        return cropImageHeight;
    }

    public void setCropImageHeight(int cropImageHeight) {
        this.cropImageHeight = cropImageHeight;
    }

    public void setCropOffsetX(int cropOffsetX) {
        this.cropOffsetX = cropOffsetX;
    }

    public void setCropOffsetY(int cropOffsetY) {
        this.cropOffsetY = cropOffsetY;
    }

    public void setCropResultAspectRatio(float cropResultAspectRatio) {
        this.cropResultAspectRatio = cropResultAspectRatio;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public boolean isMaxSelectEnabledMask() {
        return isMaxSelectEnabledMask;
    }

    public void setMaxSelectEnabledMask(boolean maxSelectEnabledMask) {
        isMaxSelectEnabledMask = maxSelectEnabledMask;
    }

    public boolean isEditorImage() {
        return isEditorImage;
    }

    public void setEditorImage(boolean editorImage) {
        isEditorImage = editorImage;
    }

    public long getDateAddedTime() {
        return dateAddedTime;
    }

    public void setDateAddedTime(long dateAddedTime) {
        this.dateAddedTime = dateAddedTime;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * Only a non-empty sandbox path counts as set; null and "" both count as absent, which
     * getAvailablePath relies on.
     */
    public boolean isToSandboxPath() {
        return !TextUtils.isEmpty(getSandboxPath());
    }

    /**
     * Applies the same non-empty test to the watermark path.
     */
    public boolean isWatermarkPath() {
        return !TextUtils.isEmpty(getWatermarkPath());
    }

    public boolean isGalleryEnabledMask() {
        return isGalleryEnabledMask;
    }

    public void setGalleryEnabledMask(boolean galleryEnabledMask) {
        isGalleryEnabledMask = galleryEnabledMask;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    public void setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    /**
     * Creates the pool on the first call. When acquire returns null, as from an empty pool, a new
     * instance is made instead.
     */
    public static LocalMedia obtain() {
        if (sPool == null) {
            sPool = new ObjectPools.SynchronizedPool<>();
        }
        LocalMedia media = sPool.acquire();
        return media == null ? create() : media;
    }

    /**
     * Does nothing until obtain has created the pool. Items recycled before that, or after
     * destroyPool, are simply left to the garbage collector.
     */
    public void recycle() {
        if (sPool != null) {
            sPool.release(this);
        }
    }

    /**
     * After this, the next obtain builds a fresh pool.
     */
    public static void destroyPool() {
        if (sPool != null) {
            sPool.destroy();
            sPool = null;
        }
    }
}
