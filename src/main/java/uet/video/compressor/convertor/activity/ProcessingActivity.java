/*
 * Runs a queue of picked media through FFmpeg one item at a time and shows progress until all are
 * done. onCreate reads the item list and the options for the chosen mode from the intent.
 * loadMedia then builds an FFmpeg command for the current item and hands it, with the item, to
 * ProcessingService. Local broadcasts on the two registered actions drive the rest:
 * progressReceiver moves the bar, and completeReceiver publishes each finished output to
 * MediaStore, collects it in resultList and loads the next item. currentMedia, outputUri and
 * compressMode are shared by all these steps.
 */
package uet.video.compressor.convertor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;
import app.billing.SdkVersions;
import app.billing.ServiceUtils;

import app.callback.ActionCallback;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.AppOpenManager;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.service.ProcessingService;


public class ProcessingActivity extends BaseActivity {
    /**
     * The item now being processed. loadMedia sets it, and completeReceiver, progressReceiver and
     * onExitConfirmed read it to publish, label or delete that item's output.
     */
    private LocalMedia currentMedia;
    private NumberProgressBar progressBar;
    private TextView fileNameView, fileInfoView;
    private ImageView thumbnailView;
    /**
     * Processing order of the items. onCreate replaces it with a fixed-size list from
     * Arrays.asList, and the next item is found with indexOf, so positions depend on LocalMedia's
     * equals.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private TextView progressTextView;
    /**
     * Where the current item's output lives in MediaStore. On Android Q and later, loadMedia
     * inserts a pending entry up front and FFmpeg writes through it. On older versions it keeps
     * the previous value until completeReceiver inserts the finished file and stores the new URI.
     * It can be null when an insert fails.
     */
    private Uri outputUri;
    private String bitrate;
    /**
     * compressMode selects the command builder and defaults to 2 when the intent has none.
     * targetFileSize is read only in two-pass mode 4. customResolution is a percentage of the
     * source size for mode 5. specificResolution is the output height for mode 6, where 0 means no
     * scaling.
     */
    private int compressMode = 2, targetFileSize = 0, customResolution = 0,
            specificResolution = 0;
    Runnable progressRunnable;
    Handler progressHandler;
    /**
     * Options copied from the intent in onCreate. rotateFlip is parsed as
     * angle:horizontal:vertical integers and rectCrop as an ffmpeg crop filter. trimStart and
     * trimEnd are pasted into commands as given, so they must already be in a form ffmpeg accepts.
     */
    private String trimStart, trimEnd, rectCrop, rotateFlip;
    private boolean muteAudio;
    /**
     * Playback factor for mode 9. Video timestamps are scaled by 1/slowMotionSpeed and audio goes
     * through atempo with this value, so 0.5 doubles the length of the affected part.
     */
    private float slowMotionSpeed = 1.5f;
    private FrameLayout adContainer;
    /**
     * Builds the FFmpeg argument string for one item and records the expected output size on the
     * media through setCropImageWidth and setCropImageHeight. On Android Q and later the output
     * target is a SAF write parameter for the given URI; otherwise it is the public path with
     * spaces turned into underscores. Each mode maps to one builder. For example, mode 2 on a
     * 1920x1080 source records 960x540, which matches the half-scale filter in
     * buildScaleCrf24Command.
     */
    private String buildCommand(int compressMode, Uri uri, LocalMedia media) {
        String command;
        String outputPathFile = getOutputFilePath(media).replaceAll(" ", "_");
        String outputFilePath = SdkVersions.isAndroidQ() ? FFmpegKitConfig.getSafParameterForWrite(getApplicationContext(), uri) : outputPathFile;
        // Content URI looked up by media id; it is used only when the id is nonzero.
        Uri oldUri= ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId());
        String oldFilePath=media.getPath();
        // The source path comes from the Video content URI when the media has an id. If that
        // lookup throws, the plain path is kept. Id 0 uses the real path instead, quoted so that
        // a path with spaces stays one argument.
        if(media.getId()!=0)
        {
            try {
                oldFilePath = FFmpegKitConfig.getSafParameterForRead(getApplicationContext(),oldUri);
            }catch (Exception e)
            {

            }
        } else {
            oldFilePath = "\"" + media.getRealPath() + "\"";
        }
        // Values with no case of their own fall to the default branch, which builds the same
        // command as mode 2.
        switch (compressMode) {
            case 2:
                // Records half the size. The trunc(iw/4)*2 filter produces the same half, rounded
                // down to an even number, so 1366 wide becomes 682.
                int h = media.getHeight() / 2;
                int w = media.getWidth() / 2;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildScaleCrf24Command(oldFilePath, outputFilePath);
                break;
            case 1:
                // Records a third of the size. The trunc(iw/6)*2 filter produces the same third,
                // so 1920x1080 becomes 640x360.
                h = media.getHeight() / 3;
                w = media.getWidth() / 3;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildScaleCrf22Command(oldFilePath, outputFilePath);
                break;
            case 3:
                // Keeps the full size, because buildCrf28Command re-encodes at CRF 28 without
                // scaling.
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildCrf28Command(oldFilePath, outputFilePath);
                break;
            case 22:
                // Uses the same half-size filter as mode 2 but at CRF 20, so quality is higher and
                // the file is larger.
                h = media.getHeight() / 2;
                w = media.getWidth() / 2;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildHalfScaleCrf20Command(oldFilePath, outputFilePath);
                break;
            case 33:
                // No scaling; the video is re-encoded at CRF 24.
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildCrf24Command(oldFilePath, outputFilePath);
                break;
            case 11:
                // Uses the third-size filter at CRF 20.
                h = media.getHeight() / 3;
                w = media.getWidth() / 3;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildScaleCrf20Command(oldFilePath, outputFilePath);
                break;
            case 44:
                // The size is unchanged; only the video stream is re-encoded.
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildVideoCopyCommand(oldFilePath, outputFilePath);
                break;
            case 10:
                // Cuts between trimStart and trimEnd; the frame size is unchanged.
                command = buildTrimCommand(oldFilePath, outputFilePath, trimStart, trimEnd, muteAudio);
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                break;
            case 9:
                // The duration is passed as whole seconds in a string, so 12345 ms gives "12".
                // buildSlowMotionCommand compares it with trimEnd as text to decide whether the
                // slowed part reaches the end.
                command = buildSlowMotionCommand(oldFilePath, outputFilePath, trimStart, trimEnd, slowMotionSpeed, "" + media.getDuration() / 1000, muteAudio);
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                break;
            case 17:
                // Streams are copied with the audio dropped, so the frame size stays.
                command = buildMuteCommand(oldFilePath, outputFilePath);
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                break;
            case 16:
                // Reverses the video, and also the audio unless muteAudio is set.
                command = buildReverseCommand(oldFilePath, outputFilePath, muteAudio);
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                break;
            case 15:
                command = buildRotateFlipCommand(oldFilePath, outputFilePath);
                // An odd number of quarter turns swaps the output's width and height.
                boolean quarterTurn = Integer.parseInt(rotateFlip.split(":")[0]) / 90 % 2 != 0;
                // For "270:1:1", 270/90 is 3, which is odd, so a 1920x1080 source records
                // 1080x1920. "-90" gives -1 % 2 = -1, which is also nonzero and swaps as well.
                h = quarterTurn ? media.getWidth() : media.getHeight();
                w = quarterTurn ? media.getHeight() : media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                break;
            case 14:
                // RECT_CROP is ffmpeg's "crop=w:h:x:y:exact=0", and the recorded size is w by h.
                // Fewer than four parts or non-integer parts throw before any command is built.
                String[] coordinate = rectCrop.replace("crop=", "").replace(":exact=0", "").split(":");
                w = Integer.parseInt(coordinate[0]);
                h = Integer.parseInt(coordinate[1]);
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                // The full rectCrop string, prefix and exact flag included, goes into -vf
                // unchanged. For example, "crop=640:360:100:50:exact=0" records 640x360.
                command = buildCropCommand(oldFilePath, outputFilePath, rectCrop);
                break;
           case 5:
                // customResolution is a percentage, so 1920x1080 at 50 records 960x540. The
                // command gets the same products, but buildScaleSizeCommand raises odd values by
                // one: 1920 at 33 records 633, while the filter uses 634.
                h = media.getHeight() * customResolution / 100;
                w = media.getWidth() * customResolution / 100;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);

                command = buildScaleSizeCommand(oldFilePath, outputFilePath, media.getWidth() * customResolution / 100, media.getHeight() * customResolution / 100);
                break;
            case 6:
                // The width keeps the aspect ratio: 1920x1080 at height 720 gives 1920*720/1080 =
                // 1280. A source height of 0 makes this integer division throw.
                h = specificResolution;
                w = media.getWidth() * h / media.getHeight();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildResolutionCommand(oldFilePath, specificResolution, media, outputFilePath);

                break;
            case 1212:
                h = media.getHeight();
                w = media.getWidth();
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                // Audio extraction keeps the source size on the media. trimStart, trimEnd and
                // bitrate come from the intent.
                command = buildExtractAudioCommand(oldFilePath, outputFilePath, bitrate, trimStart, trimEnd);
                break;
            default:
                // Same as mode 2: half size at CRF 24.
                h = media.getHeight() / 2;
                w = media.getWidth() / 2;
                media.setCropImageWidth(w);
                media.setCropImageHeight(h);
                command = buildScaleCrf24Command(oldFilePath, outputFilePath);
        }
        return command;
    }

    /**
     * Builds the path public Movies or Music, then VDCompressor, then the display name with its
     * extension. Music is chosen only for mode 1212. mkdir creates just the last folder level. The
     * returned path keeps any spaces: callers that write or look up the file replace them with
     * underscores themselves, while setCompressPath in completeReceiver stores the path as
     * returned.
     */
    private String getOutputFilePath(LocalMedia media) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(compressMode == 1212 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor");
        if (!folder.exists()) folder.mkdir();
        return Environment.getExternalStoragePublicDirectory(compressMode == 1212 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor/" + media.getDisplayFileNameWithExtension();
    }

    /**
     * Inserts a MediaStore row for the output with IS_PENDING set to 1, so other apps can't see
     * the entry until completeReceiver sets it to 0. RELATIVE_PATH points to the same VDCompressor
     * folder that getOutputFilePath uses on older versions. Mode 1212 goes to the Audio collection
     * instead of Video. The method returns whatever insert returns, so the result can be null;
     * loadMedia handles that by retrying once under a new name.
     */
    private Uri insertPendingMedia(LocalMedia media) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, media.getDisplayFileNameWithExtension());
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeTypeForMedia(media));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, (compressMode == 1212 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES) + File.separator + "VDCompressor");
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        if (compressMode == 1212)
            return getContentResolver().insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        else
            return getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
    }

    /**
     * rectCrop is used verbatim as the filter. With no codec options given, ffmpeg picks the
     * default encoders for the container named by the output file.
     */
    private String buildCropCommand(String oldFilePath, String outputFilePath, String rectCrop) {
        return "-i " + oldFilePath + " -vf " + rectCrop + " " + outputFilePath;
    }

    /**
     * Only the video is re-encoded, and the audio stream is copied as is. A webm container takes
     * neither H.264 nor the copied audio, so a webm output gets VP9 and Opus.
     */
    private String buildVideoCopyCommand(String oldFilePath, String outputFilePath) {
        if (outputFilePath.endsWith(".webm")) return "-i " + oldFilePath + " -c:v libvpx-vp9 -c:a libopus " + outputFilePath;
        return "-i " + oldFilePath + " -c:v libx264 -acodec copy " + outputFilePath;
    }

    /**
     * ROTATE_FLIP has the form angle:flipH:flipV. A negative flip value adds hflip or vflip, and
     * flips are applied before rotation. The angle becomes whole quarter turns, each one a
     * transpose filter. "90:-1:1" gives the chain "hflip,transpose=1", and "-180:1:-1" gives
     * "vflip,transpose=2,transpose=2". Audio is copied.
     */
    private String buildRotateFlipCommand(String oldFilePath, String outputFilePath) {
        String[] parts = rotateFlip.split(":");
        int rotateAngle = Integer.parseInt(parts[0]);
        int flip_h = Integer.parseInt(parts[1]);
        int flip_v = Integer.parseInt(parts[2]);
        int numberTurn = 0;
        if (rotateAngle != 0) {
            // Quarter turns are taken modulo 4 and keep the sign of the angle: -270 gives -3, 360
            // gives 0, and 45 gives 0. transpose=1 turns the picture 90 degrees clockwise and
            // transpose=2 counterclockwise, so a negative count repeats transpose=2.
            numberTurn = Math.abs(rotateAngle) / 90 % 4;
            numberTurn = numberTurn * (rotateAngle / Math.abs(rotateAngle));
        }
        List<String> filters = new ArrayList<>();
        if (flip_h < 0) {
            filters.add("hflip");
        }
        if (flip_v < 0) {
            filters.add("vflip");
        }
        for (int i = 0; i < Math.abs(numberTurn); i++) {
            filters.add("transpose=" + (numberTurn < 0 ? "2" : "1"));
        }

        String filterChain = "";
        // Joins the filters with commas, with no trailing comma.
        for (int i = 0; i < filters.size(); i++) {
            filterChain += filters.get(i) + (i < filters.size() - 1 ? "," : "");
        }

        return "-i " + oldFilePath + " -vf \"" + filterChain + "\" -c:a copy " + outputFilePath;
    }

    /**
     * With muteAudio set, -an drops the audio. Otherwise areverse reverses the audio so it stays
     * in step with the reversed video.
     */
    private String buildReverseCommand(String oldFilePath, String outputFilePath, boolean isMuteAudio) {
        if (isMuteAudio)
            return "-i " + oldFilePath + " -vf reverse -an " + outputFilePath;
        else
            return "-i " + oldFilePath + " -vf reverse -af areverse " + outputFilePath;
    }

    /**
     * Picks one of four filter graphs from two text tests: whether trimStart is exactly "0" and
     * whether trimEnd equals duration. When both are true, the whole clip is slowed with simple
     * filters. Otherwise the clip is cut into two or three pieces with trim and atrim, only the
     * part between trimStart and trimEnd is slowed, and concat joins the pieces back in order.
     * Example: speed 0.5, start "2", end "5" and duration "10" give pieces 0-2, 2-5 stretched to 6
     * s, and 5-10.
     */
    private String buildSlowMotionCommand(String oldFilePath, String outputFilePath, String trimStart, String trimEnd, float slowSpeed, String duration, boolean isMuteAudio) {
        String tempoFilter = "atempo=" + slowSpeed;
        // Muted, the graph's audio output goes to a null sink and only the video is mapped.
        String graphEnd = isMuteAudio ? "[v][a];[a]anullsink\" -map [v]" : "\"";
        // atempo=0.25 is replaced by two 0.5 stages, whose product is the same 0.25 factor.
        if (slowSpeed == 0.25f) tempoFilter = "atempo=" + 0.5 + ",atempo=" + 0.5;


        // Whole clip: -filter:v and -filter:a apply directly, and when muted, -an drops the audio
        // output.
        if (("0".equalsIgnoreCase(trimStart) && (duration.equalsIgnoreCase(trimEnd)))) {
            return " -i " + oldFilePath +
                    " -filter:v \"setpts=" + (1 / slowSpeed) + "*PTS\"" +
                    " -filter:a " + "\"" + tempoFilter + "\" " + (isMuteAudio ? "-an " : "") +
                    outputFilePath;
        } else if (("0".equalsIgnoreCase(trimStart) && (!duration.equalsIgnoreCase(trimEnd)))) {
            // The slowed part runs from 0 to trimEnd, and the rest plays at normal speed.
            return "-i " + oldFilePath + "  " +
                    "-filter_complex " +
                    "     \"[0:v]trim=0:" + trimEnd + ",setpts=" + (1 / slowSpeed) + "*(PTS-STARTPTS)[v1];" +
                    "      [0:v]trim=" + trimEnd + ",setpts=PTS-STARTPTS[v2];" +
                    "      [0:a]atrim=0:" + trimEnd + ",asetpts=PTS-STARTPTS," + tempoFilter + "[a1];" +
                    "      [0:a]atrim=" + trimEnd + ",asetpts=PTS-STARTPTS[a2];\n" +
                    "      [v1][a1][v2][a2]concat=n=2:v=1:a=1" + graphEnd +
                    "  " + outputFilePath;
        } else if (!"0".equalsIgnoreCase(trimStart) && duration.equalsIgnoreCase(trimEnd)) {
            // Plays at normal speed up to trimStart, then slowed from there to the end.
            return "-i " + oldFilePath + "  " +
                    "-filter_complex " +
                    "     \"[0:v]trim=0:" + trimStart + ",setpts=PTS-STARTPTS[v1];" +
                    "      [0:v]trim=" + trimStart + ",setpts=" + (1 / slowSpeed) + "*(PTS-STARTPTS)[v2];" +
                    "      [0:a]atrim=0:" + trimStart + ",asetpts=PTS-STARTPTS[a1];" +
                    "      [0:a]atrim=" + trimStart + ",asetpts=PTS-STARTPTS," + tempoFilter + "[a2];" +
                    "      [v1][a1][v2][a2]concat=n=2:v=1:a=1" + graphEnd +
                    "  " + outputFilePath;
        } else {
            // Three pieces: normal speed, slowed between trimStart and trimEnd, then normal speed
            // again.
            return "-i " + oldFilePath +
                    " -filter_complex" +
                    " \"[0:v]trim=0:" + trimStart + ",setpts=PTS-STARTPTS[v1];" +
                    "      [0:v]trim=" + trimStart + ":" + trimEnd + ",setpts=" + (1 / slowSpeed) + "*(PTS-STARTPTS)[v2];" +
                    "      [0:v]trim=" + trimEnd + ",setpts=PTS-STARTPTS[v3];" +
                    "      [0:a]atrim=0:" + trimStart + ",asetpts=PTS-STARTPTS[a1];" +
                    "      [0:a]atrim=" + trimStart + ":" + trimEnd + ",asetpts=PTS-STARTPTS," + tempoFilter + "[a2];" +
                    "      [0:a]atrim=" + trimEnd + ",asetpts=PTS-STARTPTS[a3];" +
                    "      [v1][a1][v2][a2][v3][a3]concat=n=3:v=1:a=1" + graphEnd +
                    "  " + outputFilePath;
        }
    }

    /**
     * -c copy copies the streams without re-encoding and -an drops the audio, so this runs fast
     * and keeps the video quality.
     */
    private String buildMuteCommand(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -c copy -an " + outputFilePath;
    }

    /**
     * The -ss and -to options placed after -i seek on the output side: cuts are exact, but
     * decoding starts from the beginning. The video is re-encoded at CRF 17 and the audio as AAC, or dropped when muted.
     */
    private String buildTrimCommand(String oldFilePath, String outputFilePath, String trimStart, String trimEnd, boolean isMuteAudio) {
        return "-i " + oldFilePath + " -ss " + trimStart + " -to " + trimEnd + " -codec:v libx264 -crf 17 -pix_fmt yuv420p " + (isMuteAudio ? "-an " : "-codec:a aac ") + outputFilePath;
    }

    /**
     * Drops the video with -vn and encodes MP3 with LAME. The bitrate string is passed unchanged
     * to -b:a, for example "128k".
     */
    private String buildExtractAudioCommand(String oldFilePath, String outputFilePath, String bitrate, String trimStart, String trimEnd) {
        return "-i " + oldFilePath + " -acodec libmp3lame -ss " + trimStart + " -t " + trimEnd + " -f mp3 -b:a " + bitrate + " -vn " + outputFilePath;
    }

    /**
     * Odd dimensions are raised by one because libx264 with 4:2:0 chroma needs an even width and
     * height, so 633x356 becomes 634x356. Audio is copied.
     */
    private String buildScaleSizeCommand(String oldFilePath, String outputFilePath, int w, int h) {
        return "-i " + oldFilePath + " -vf scale=" + (w % 2 != 0 ? w + 1 : w) + "x" + (h % 2 != 0 ? h + 1 : h) + " -c:v libx264 -crf 24 -preset faster -acodec copy " + outputFilePath;
    }

    /**
     * A resolution of 0 re-encodes at the source size. Otherwise the height is used as given and
     * the width follows the aspect ratio, rounded up to even: 1280x720 at 480 gives 853, which
     * becomes 854.
     */
    private String buildResolutionCommand(String oldFilePath, int resolution, LocalMedia media, String outputFilePath) {
        if (resolution == 0) {
            return "-i " + oldFilePath + " -c:v libx264 -crf 24 -preset faster -acodec copy " + outputFilePath;
        } else {
            int h = resolution;
            int w = media.getWidth() * h / media.getHeight();
            return "-i " + oldFilePath + " -c:v libx264 -vf scale=" + (w % 2 != 0 ? w + 1 : w) + ":" + h + " -crf 24 -preset faster -acodec copy " + outputFilePath;
        }
    }

    /**
     * First pass of a two-pass bitrate encode. It analyses the video at the target bitrate in
     * kbit/s, writes statistics to files prefixed 2passLog in the cache directory, and discards
     * the encoded frames to the null muxer. -y answers overwrite prompts with yes. isScale adds
     * the half-size filter, but loadMedia passes false.
     */
    private String buildFirstPassCommand(boolean isScale, int targetSize, String oldFilePath, String outputFilePath) {
        String command = "";
        String passLogFile = getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "2passLog";
        if (isScale) {
            command = "-y -i " + oldFilePath + " -vf \"scale=trunc(iw/4)*2:trunc(ih/4)*2\" -c:v libx264 -passlogfile " + passLogFile + " -b:v " + targetSize + "k -pass 1 -vsync cfr -f null -";
        } else {
            command = "-y -i " + oldFilePath + " -c:v libx264 -passlogfile " + passLogFile + " -b:v " + targetSize + "k -pass 1 -vsync cfr -f null -";
        }
        return command;
    }

    /**
     * The second pass reads the statistics from the same passlogfile prefix as the first, so both
     * passes must be built with the same cache path and bitrate. It writes the real output with
     * the audio stream copied. The first pass must finish before this one starts.
     */
    private String buildSecondPassCommand(boolean isScale, int targetSize, String oldFilePath, String outputFilePath) {
        String command = "";
        String passLogFile = getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "2passLog";
        if (isScale) {
            command = "-i " + oldFilePath + " -vf \"scale=trunc(iw/4)*2:trunc(ih/4)*2\" -c:v libx264 -passlogfile " + passLogFile + " -b:v " + targetSize + "k -pass 2 -acodec copy " + outputFilePath;
        } else {
            command = "-i " + oldFilePath + " -c:v libx264 -passlogfile " + passLogFile + " -b:v " + targetSize + "k -pass 2 -acodec copy " + outputFilePath;
        }
        return command;
    }

    /**
     * Re-encodes with CRF and no scaling; higher CRF values give smaller files at lower quality.
     * 28 is the highest CRF used in this class. Audio is copied.
     */
    private String buildCrf28Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -c:v libx264 -crf 28 -preset faster -acodec copy " + outputFilePath;
    }

    private String buildCrf24Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -c:v libx264 -crf 24 -preset faster -acodec copy " + outputFilePath;
    }

    /**
     * trunc(iw/4)*2 halves each side and rounds down to an even number, so 1080 becomes 540 and
     * 1366 becomes 682.
     */
    private String buildScaleCrf24Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -vf \"scale=trunc(iw/4)*2:trunc(ih/4)*2\" -c:v libx264 -crf 24 -preset faster -acodec copy " + outputFilePath;
    }

    /**
     * Same half-size filter as buildScaleCrf24Command, at CRF 20.
     */
    private String buildHalfScaleCrf20Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -vf \"scale=trunc(iw/4)*2:trunc(ih/4)*2\" -c:v libx264 -crf 20 -preset faster -acodec copy " + outputFilePath;
    }


    /**
     * trunc(iw/6)*2 scales each side to a third, rounded down to even, so 1920 becomes 640 and
     * 1366 becomes 454.
     */
    private String buildScaleCrf20Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -vf \"scale=trunc(iw/6)*2:trunc(ih/6)*2\" -c:v libx264 -crf 20 -preset faster -acodec copy " + outputFilePath;

    }

    /**
     * Third-size filter at CRF 22.
     */
    private String buildScaleCrf22Command(String oldFilePath, String outputFilePath) {
        return "-i " + oldFilePath + " -vf \"scale=trunc(iw/6)*2:trunc(ih/6)*2\" -c:v libx264 -crf 22 -preset faster -acodec copy " + outputFilePath;
    }

    /**
     * When the custom file type is set and not empty, it picks the MIME type from a fixed table of
     * extensions. An unlisted extension, or no custom type at all, falls back to the media's own
     * MIME type. The value goes into the MediaStore rows written by insertPendingMedia and
     * completeReceiver.
     */
    private String getMimeTypeForMedia(LocalMedia media) {
        if (media.getCustomFileType() != null && !media.getCustomFileType().isEmpty()) {
            String customFileType = media.getCustomFileType();
            switch (customFileType) {
                case "ts":
                    return "video/MP2T";
                case "3gp":
                    return "video/3gpp";
                case "avi":
                    return "video/x-msvideo";
                case "flv":
                    return "video/x-flv";
                case "m4v":
                    return "video/x-m4v";
                case "mkv":
                    return "video/x-matroska";
                case "mp3":
                    return "audio/mpeg";
                case "mp4":
                    return "video/mp4";
                case "mov":
                    return "video/quicktime";
                case "webm":
                    return "video/webm";
                default:
                    return media.getMimeType();
            }
        }
        return media.getMimeType();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Stops the service, cancels all FFmpeg sessions and deletes the current item's partial
     * output. On Android Q and later that is the pending MediaStore entry; otherwise it is the
     * file at the underscore path. Any exception in this cleanup is swallowed so the exit still
     * goes ahead. Items that already finished stay in resultList and are shown after an
     * interstitial; if there are none, the activity just finishes.
     */
    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(getApplicationContext(), ProcessingService.class);
        ServiceUtils.stopService(getApplicationContext(), intent);
        // Stop and clean up FFmpeg and remove the unfinished output
        try
        {
            FFmpegKitConfig.clearSessions();
            FFmpegKit.cancel();
            if (SdkVersions.isAndroidQ()) {
                getContentResolver().delete(outputUri, null, null);
            } else {
                File file = new File(getOutputFilePath(currentMedia).replaceAll(" ", "_"));
                if (file.exists()) file.delete();
            }
        }
        catch (Exception e)
        {

        }
        if (!resultList.isEmpty()) {
            Intent resultIntent = new Intent(this,compressMode==1212?AudioResultActivity.class: ResultActivity.class);
            resultIntent.putExtra("LIST_VIDEO", resultList.toArray(new LocalMedia[0]));
            App.getInstance().showInterstitialAd(this, () -> {
                launchIntent(resultIntent);
            });
        } else {

            finish();
        }
    }

    /**
     * Every launch of a result screen goes through finishWithIntent, which also unregisters the
     * receivers.
     */
    private void launchIntent(Intent intent) {
        finishWithIntent(intent);
    }

    /**
     * Only the positive button acts. Cancel just closes the dialog, and processing continues.
     */
    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .title(R.string.cancel_processing_title)
                .titleColor(getColor(R.color.colorAccent_dark))
                .content(R.string.cancel_processing_message)
                .positiveText(R.string.action_confirm)
                .negativeText(R.string.action_cancel)
                .positiveColor(getColor(R.color.text_primary_dark))
                .negativeColor(getColor(R.color.text_tertiary_dark))
                .onPositive((dialog, which) -> onExitConfirmed(dialog, which))
                .show();

    }

    /**
     * Items that finished successfully, in completion order; failed items are left out. It becomes
     * the LIST_VIDEO array for the result screen.
     */
    private final List<LocalMedia> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);

        mediaList = Arrays.asList(LocalMedia.toMyObjects(this.getIntent().getParcelableArrayExtra("LIST_VIDEO")));
        if (mediaList.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.notice_please_choice_one_media), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, MainScreen.class);
            startActivity(intent);
            finish();
            return;
        }

        compressMode = this.getIntent().getIntExtra("COMPRESS_MODE", 2);
        if (compressMode == 4) {
            targetFileSize = this.getIntent().getIntExtra("FILE_SIZE", 25);
        } else if (compressMode == 7) {
            targetFileSize = this.getIntent().getIntExtra("FILE_SIZE", 20);
            compressMode = 4;
        } else if (compressMode == 6) {
            specificResolution = this.getIntent().getIntExtra("SPECIFIC_RESOLUTION_KEY", 0);
        } else if (compressMode == 5) {
            customResolution = this.getIntent().getIntExtra("CUSTOM_RESOLUTION_KEY", 50);
        } else if (compressMode == 10) {
            trimStart = this.getIntent().getStringExtra("TRIM_START");
            trimEnd = this.getIntent().getStringExtra("TRIM_END");
            muteAudio = this.getIntent().getBooleanExtra("MUTE_AUDIO", false);
        } else if (compressMode == 9) {
            trimStart = this.getIntent().getStringExtra("TRIM_START");
            trimEnd = this.getIntent().getStringExtra("TRIM_END");
            muteAudio = this.getIntent().getBooleanExtra("MUTE_AUDIO", false);
            slowMotionSpeed = this.getIntent().getFloatExtra("SLOW_MOTION_SPEED", 1.5f);
        } else if (compressMode == 14) {
            rectCrop = this.getIntent().getStringExtra("RECT_CROP");
        } else if (compressMode == 15) {
            rotateFlip = this.getIntent().getStringExtra("ROTATE_FLIP");
        } else if (compressMode == 16) {
            muteAudio = this.getIntent().getBooleanExtra("MUTE_AUDIO", false);
        } else if (compressMode == 1212) {
            trimStart = this.getIntent().getStringExtra("TRIM_START");
            trimEnd = this.getIntent().getStringExtra("TRIM_END");
            bitrate = this.getIntent().getStringExtra("BITRATE");
        }
        thumbnailView = findViewById(R.id.thumb_nail);

        fileNameView = findViewById(R.id.file_name_text);
        fileNameView.setSelected(true);
        fileInfoView = findViewById(R.id.file_info_text);
        progressTextView = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.image_back).setOnClickListener(this::onBackClicked);

        // Load first media in list.
        loadMedia(mediaList.get(0));
        // The receivers listen for ProcessingService state broadcasts. They are unregistered in
        // finishWithIntent and again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("ACTION_UPDATE_COMPRESSOR_STATE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(completeReceiver, new IntentFilter("ACTION_UPDATE_COMPRESSOR_COMPLETE"));

        adContainer = findViewById(R.id.ad_container);
        // When AppPrefs.isAllowed returns true, no banner is requested: the container shrinks to 1
        // px tall and the header gets a 48 dp top margin instead.
        if (AppPrefs.isAllowed(getApplicationContext())) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = 1;
            adContainer.setLayoutParams(params);
            ConstraintLayout constraintLayoutHeader = findViewById(R.id.layout_header);
            ((ViewGroup.MarginLayoutParams) constraintLayoutHeader.getLayoutParams()).topMargin = LocaleUtils.dpToPx(getApplicationContext(), 48);
        } else {

            loadBannerAd();
        }

    }

    /**
     * The back icon behaves like the system back button.
     */
    private void onBackClicked(View view) {
        showExitDialog();
    }

    /**
     * Reads each result's byte size from the MediaStore URI that completeReceiver stored in
     * customData, saves it as the compress size and inserts a row in MediaDatabase. With single
     * false, every item is stored as video. With single true, which is used for mode 1212, only
     * the first item is stored, as audio. An item whose URI can't be opened or read is logged and
     * skipped, and the others go on.
     */
    private void updateCompressSizes(List<LocalMedia> mediaList, boolean single) {
        MediaDatabase mediaDatabase = new MediaDatabase(getApplicationContext());
        if(!single)
        {
            for (LocalMedia media : mediaList) {
                try {
                    AssetFileDescriptor assetFileDescriptor = getApplicationContext().getContentResolver().openAssetFileDescriptor(Uri.parse(media.getCustomData()), "r");
                    media.setCompressSize(assetFileDescriptor.getLength());
                    mediaDatabase.insertVideo(media,assetFileDescriptor.getLength());
                    // The descriptor is closed only after its length has been read and stored.
                    assetFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try {
                AssetFileDescriptor assetFileDescriptor = getApplicationContext().getContentResolver().openAssetFileDescriptor(Uri.parse(mediaList.get(0).getCustomData()), "r");
                mediaList.get(0).setCompressSize(assetFileDescriptor.getLength());
                mediaDatabase.insertAudio(mediaList.get(0),assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaDatabase.close();
    }

    /**
     * Shows a dialog that can't be cancelled; its only control is the skip text, and the back
     * image is hidden. Tapping skip shows an interstitial and then runs the callback.
     */
    private void showActionDialog(ActionCallback callback) {
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.layout_ad_loading, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        final Dialog dialog = builder.create();

        dialogView.findViewById(R.id.image_back).setVisibility(View.GONE);
        dialogView.findViewById(R.id.text_skip).setOnClickListener(view -> {
            onAdActionClicked(callback,view);
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. 1080 px at density 2.75
     * is 392 dp after truncation. The height passed is a 320 dp maximum.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getInlineAdaptiveBannerAdSize(adWidth,320);
    }

    /**
     * Repeats the isAllowed check so a direct call also collapses the container to 0 height. The
     * banner view is added to the container only after it loads. A load failure collapses the
     * container so no blank space remains.
     */
    private void loadBannerAd() {
        if (AppPrefs.isAllowed(getApplicationContext())) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = 0;
            adContainer.setLayoutParams(params);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_banner_home));
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
                adContainer.setLayoutParams(params);
            }

            @Override
            public void onAdLoaded() {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });
        adView.loadAd(adRequest);
    }

    /**
     * Starts work on one item. It sets currentMedia, fills the header views, prepares the output
     * target, then sends the command and the item to ProcessingService. Mode 4 builds a two-pass
     * bitrate encode here; every other mode uses buildCommand. completeReceiver calls this again
     * for the next item. It touches views, so it runs on the main thread.
     */
    private void loadMedia(LocalMedia mediaModel) {
        Context context = getApplicationContext();
        currentMedia = mediaModel;
        Glide.with(context).load(mediaModel.getAvailablePath()).centerCrop().into(thumbnailView);
        fileNameView.setText(mediaModel.getFileName());
        fileInfoView.setText(mediaModel.getWidth() + " x " + mediaModel.getHeight() + " | " + PictureFileUtils.formatFileSize(mediaModel.getSize()));
        // Initialize output storage and path.
        if (SdkVersions.isAndroidQ()) {
            // If the pending insert returns null, the item gets a custom file name with six random
            // characters from a UUID, and the insert is tried once more.
            outputUri = insertPendingMedia(mediaModel);
            if(outputUri==null)
            {
                String uuid = UUID.randomUUID().toString();
                String newName = mediaModel.getDisplayFileName() + "_" + uuid.substring(0, 6);
                mediaModel.setCustomFileName( newName);
                outputUri = insertPendingMedia(mediaModel);
            }
        }
        // filePath is the input handed to ffprobe. It is the real path when the id is 0; otherwise
        // it is a SAF read parameter, falling back to the plain path if that call throws.
        String filePath = null;
        if (mediaModel.getId() == 0) {
            filePath = mediaModel.getRealPath();
        } else {
            Uri oldUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaModel.getId());
            String oldFilePath = mediaModel.getPath();
            try {
                oldFilePath = mediaModel.getPath();
                oldFilePath = FFmpegKitConfig.getSafParameterForRead(getApplicationContext(), oldUri);
            } catch (Exception e) {

            }
            filePath = oldFilePath;
        }

        // Start
        if (compressMode != 4) {
            // Shows the 1-based position, for example "2/5" for the second of five items.
            progressTextView.setText(getString(R.string.text_exporting) + ": " + (mediaList.indexOf(mediaModel) + 1) + "/" + mediaList.size());
            Intent intent = new Intent(getApplicationContext(), ProcessingService.class);
            intent.putExtra("COMMAND", buildCommand(compressMode, outputUri, mediaModel));
            intent.putExtra("localMedia", mediaModel);
            try {
                String audioBitrateProbe = "-v 0 -select_streams a:0 -show_entries stream=bit_rate -of compact=p=0:nk=1 ";
                String bitRate = FFprobeKit.execute(audioBitrateProbe + filePath).getOutput().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ServiceUtils.startService(getApplicationContext(), intent);

        } else {
            progressTextView.setText(getString(R.string.text_scaling) + ": " + (mediaList.indexOf(mediaModel) + 1) + "/" + mediaList.size());

            int currentBitrate = 0;
            // Cập nhật targetBitrate.
            int targetBitrate = (int) (targetFileSize * 8192 * 1000L / mediaModel.getDuration());
            try {
                String audioBitrateProbe = "-v 0 -select_streams a:0 -show_entries stream=bit_rate -of compact=p=0:nk=1 ";
                String bitRate = FFprobeKit.execute(audioBitrateProbe + filePath).getOutput().trim();
                // ffprobe prints the first audio stream's bit_rate in bit/s, so dividing by 1000
                // gives kbit/s; 128000 becomes 128. With no audio stream, or output that isn't a
                // number, parseInt throws and currentBitrate stays 0.
                currentBitrate = Integer.parseInt(bitRate)/1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pass 2 copies the audio, so its bitrate is taken out of the budget: 2048 - 128
            // leaves 1920 kbit/s for the video.
            targetBitrate -= currentBitrate;

            String outputFilePath = getOutputFilePath(mediaModel).replaceAll(" ", "_");
            if (SdkVersions.isAndroidQ())
                outputFilePath = FFmpegKitConfig.getSafParameterForWrite(getApplicationContext(), outputUri);

            Uri oldUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaModel.getId());

            String oldFilePath = mediaModel.getPath();
            String oldFilePathNormal = mediaModel.getPath();
            // Each pass gets its own SAF read parameter from a separate call. For id 0, both
            // passes use the real path.
            if (mediaModel.getId() != 0) {
                try {
                    oldFilePath = FFmpegKitConfig.getSafParameterForRead(getApplicationContext(), oldUri);
                } catch (Exception e) {

                }
                try {
                    oldFilePathNormal = FFmpegKitConfig.getSafParameterForRead(getApplicationContext(), oldUri);
                } catch (Exception e) {

                }
            } else {
                oldFilePath = mediaModel.getRealPath();
                oldFilePathNormal = mediaModel.getRealPath();
            }
            String firstPassCommand = buildFirstPassCommand(false, targetBitrate, oldFilePath, outputFilePath);
            String secondPassCommand = buildSecondPassCommand(false, targetBitrate, oldFilePathNormal, outputFilePath);
            // Two-pass mode does not scale, so the recorded size is the source size.
            mediaModel.setCropImageWidth(mediaModel.getWidth());
            mediaModel.setCropImageHeight(mediaModel.getHeight());

            Intent intent = new Intent(getApplicationContext(), ProcessingService.class);
            // Both passes travel in one COMMAND extra, joined by a pipe character.
            intent.putExtra("COMMAND", firstPassCommand + "|" + secondPassCommand);
            intent.putExtra("localMedia", mediaModel);
            ServiceUtils.startService(getApplicationContext(), intent);
        }
    }

    /**
     * Handles progress broadcasts that carry RESULT_CODE 1. When a value drops below the bar's
     * current value, as when a new run starts from 0, the label is reset to the exporting text
     * with the current position.
     */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("RESULT_CODE", 0) == 1) {
                int progress = intent.getIntExtra("UPDATE_COMPRESSOR_STATE", 0);
                if (progress < progressBar.getProgress()) {
                    progressTextView.setText(getString(R.string.text_exporting) + ": " + (mediaList.indexOf(currentMedia) + 1) + "/" + mediaList.size());
                }
                progressBar.setProgress(progress);
            }
        }
    };

    /**
     * Handles completion broadcasts that carry RESULT_CODE 1; UPDATE_COMPRESSOR_COMPLETE tells
     * success from failure. On success, the output is published in MediaStore, its URI is stored
     * in customData and the item is added to resultList. Either way, the next item is loaded.
     * After the last item the service is stopped. Then, if anything succeeded, sizes are saved and
     * the result screen opens behind the ad dialog; otherwise a notice dialog offers to close.
     */
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("RESULT_CODE", 0) == 1) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                firebaseAnalytics.logEvent("compress_complete", null);

                boolean isComplete = intent.getBooleanExtra("UPDATE_COMPRESSOR_COMPLETE", false);
                if (isComplete) {
                    // Publish the finished output in MediaStore
                    if (SdkVersions.isAndroidQ()) {
                        try {
                            ContentValues values = new ContentValues();
                            // Clearing IS_PENDING makes the entry inserted in loadMedia visible to
                            // other apps.
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                            getContentResolver().update(outputUri, values, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        try {
                            ContentValues values = new ContentValues();
                            // Older versions have no pending entry, so a row is inserted now, with
                            // DATA pointing at the underscore path FFmpeg wrote to. Mode 1212
                            // inserts into the Audio table using these same column names.
                            values.put(MediaStore.Video.Media.TITLE, currentMedia.getDisplayFileName());
                            values.put(MediaStore.Video.Media.MIME_TYPE, getMimeTypeForMedia(currentMedia));
                            values.put(MediaStore.Video.Media.DURATION, currentMedia.getDuration());
                            values.put(MediaStore.Video.Media.DATA, getOutputFilePath(currentMedia).replaceAll(" ", "_"));

                            if (compressMode == 1212) {
                                outputUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                outputUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            }

                            // If the insert returns null, a six-character random suffix is added
                            // to the display name, the written file takes the new name, and the
                            // insert is tried exactly once more.
                            if(outputUri==null)
                            {
                                String uuid = UUID.randomUUID().toString();
                                String newName = currentMedia.getDisplayFileName() + "_" + uuid.substring(0, 6);
                                File written = new File(getOutputFilePath(currentMedia).replaceAll(" ", "_"));
                                currentMedia.setCustomFileName( newName);
                                written.renameTo(new File(getOutputFilePath(currentMedia).replaceAll(" ", "_")));
                                values.clear();
                                values.put(MediaStore.Video.Media.TITLE, currentMedia.getDisplayFileName());
                                values.put(MediaStore.Video.Media.MIME_TYPE, getMimeTypeForMedia(currentMedia));
                                values.put(MediaStore.Video.Media.DURATION, currentMedia.getDuration());
                                values.put(MediaStore.Video.Media.DATA, getOutputFilePath(currentMedia).replaceAll(" ", "_"));

                                if (compressMode == 1212) {
                                    outputUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                } else {
                                    outputUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    // A null URI leaves customData unchanged.
                    if (outputUri != null)
                        currentMedia.setCustomData(outputUri.toString());
                    // The compress path is stored as getOutputFilePath returns it, with any spaces
                    // kept.
                    currentMedia.setCompressPath(getOutputFilePath(currentMedia));
                    resultList.add(currentMedia);
                    // position + 1 is captured for the lambda. runOnUiThread runs it at once when
                    // the call is already on the main thread.
                    int position = mediaList.indexOf(currentMedia);
                    if (position < mediaList.size() - 1) {
                        progressBar.setProgress(0);
                        runOnUiThread(() -> loadMedia(mediaList.get(position + 1)));
                    } else {
                        if(progressHandler!=null)
                            progressHandler.removeCallbacks(progressRunnable);
                        Intent intentStopService = new Intent(getApplicationContext(), ProcessingService.class);
                        ServiceUtils.stopService(getApplicationContext(), intentStopService);

                        // Sizes are read and stored first, so the items placed in the result
                        // intent already carry their compress sizes.
                        updateCompressSizes(resultList,compressMode==1212);

                        Intent resultIntent = new Intent(ProcessingActivity.this,compressMode==1212?AudioResultActivity.class: ResultActivity.class);
                        resultIntent.putExtra("LIST_VIDEO", resultList.toArray(new LocalMedia[0]));
                        // The result screen opens only after the user taps skip in the ad dialog
                        // and the interstitial step is done.
                        showActionDialog(()->launchIntent(resultIntent));
                    }
                } else {
                    // A failed item is not added to resultList; processing moves on just as it
                    // does after a success.
                    int position = mediaList.indexOf(currentMedia);
                    if (position < mediaList.size() - 1) {
                        progressBar.setProgress(0);
                        runOnUiThread(() -> loadMedia(mediaList.get(position + 1)));
                    } else {

                        Intent intentStopService = new Intent(getApplicationContext(), ProcessingService.class);
                        ServiceUtils.stopService(getApplicationContext(), intentStopService);
                        // If every item failed, the notice dialog closes the activity when the
                        // user confirms.
                        if (resultList.isEmpty()) {
                            runOnUiThread(()->showNoticeDialog());
                        }
                        else
                        {
                            if(progressHandler!=null)
                                progressHandler.removeCallbacks(progressRunnable);

                            updateCompressSizes(resultList,compressMode==1212);
                            Intent resultIntent = new Intent(App.getInstance().getAppContext(),compressMode==1212?AudioResultActivity.class: ResultActivity.class);
                            resultIntent.putExtra("LIST_VIDEO", resultList.toArray(new LocalMedia[0]));
                            showActionDialog(()->launchIntent(resultIntent));
                        }
                    }
                }
            }
        }
    };

    /**
     * The positive button finishes the activity without opening any other screen.
     */
    private void showNoticeDialog() {
        new MaterialDialog.Builder(ProcessingActivity.this)
                .theme(Theme.DARK)
                .title(R.string.text_notice)
                .titleColor(getColor(R.color.colorNotice_dark))
                .content(R.string.notice_please_try_again)
                .positiveColor(getColor(R.color.text_primary_dark))
                .positiveText(R.string.action_ok)
                .onPositive((dialog, d) -> {
                    finish();
                })
                .show();
    }

    @Override
    public void hideAd() {
        try {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void showAd() {
        try {
            if (!AppPrefs.isAllowed(this))
                findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    private static void runAction(ActionCallback callback) {
        callback.apply();
    }

    /**
     * The callback runs only after App.showInterstitialAd calls back.
     */
    private void onAdActionClicked(ActionCallback callback, View view) {
        App.getInstance().showInterstitialAd(this, () -> {
            runAction(callback);
        });
    }
    /**
     * Unregisters both receivers first, so no late progress or completion broadcast reaches this
     * screen, then starts the next screen and finishes. AppOpenManager.isAdShowing is set to true
     * before the switch. An exception from starting the screen is logged and reported, and finish
     * still runs. synchronized keeps two calls from interleaving.
     */
    public synchronized void finishWithIntent(Intent intent)
    {
        AppOpenManager.isAdShowing=true;
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(completeReceiver);
            startActivity(intent);

        }catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        finish();
    }

    /**
     * Cancels FFmpeg work whenever the activity is destroyed. It unregisters the receivers again
     * in case finishWithIntent did not run, and removes pending progress callbacks. Each step
     * catches its own exception, so super.onDestroy is still reached.
     */
    @Override
    protected void onDestroy() {
        // Stop and clean up FFmpeg
        try
        {
            FFmpegKitConfig.clearSessions();
            FFmpegKit.cancel();
        }
        catch (Exception e)
        {

        }

        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(completeReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if(progressHandler!=null)
                progressHandler.removeCallbacks(progressRunnable);
        }catch (Exception e)
        {

        }
        super.onDestroy();
    }
}
