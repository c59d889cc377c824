/*
 * Lets the user pick photos, set a target size, quality and output format for all of them or for
 * one at a time, then re-encode each one and save it to the shared Pictures/VDCompressor folder.
 * The picker result fills mediaItems, whose index 0 is a made-up summary entry that stands for
 * "all photos", followed by the real photos. The seek bars, size fields and format list write into
 * the LocalMedia entries: position holds quality, num holds scale percent, cropImageWidth/Height
 * hold the target size and customFileType holds the format. Compress starts a worker thread that
 * runs compressMedia on each real photo, records it in the history database, then reports back on
 * the UI thread with a result dialog. Selecting past the picker's limit opens a premium dialog,
 * where a rewarded ad can raise the limit.
 */
package uet.video.compressor.convertor.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.utils.SdkVersionUtils;

import engine.PictureImageEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import picker.ui.AlbumListAdapter;
import picker.ui.AlbumModel;
import picker.ui.MediaGridAdapter;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;
import app.billing.SdkVersions;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.AppOpenManager;
import uet.video.compressor.convertor.R;

import dialog.LoadingDialog;

public class CompressPhotoActivity extends BaseActivity implements MediaGridAdapter.GridActionListener, AlbumListAdapter.AlbumClickListener {
    /**
     * Registered in onCreate before setupPictureSelector uses it, because activity result
     * launchers must be registered before the activity starts.
     */
    private ActivityResultLauncher pickerLauncher;
    private AlbumListAdapter formatAdapter;
    private MediaGridAdapter mediaAdapter;
    private LoadingDialog progressDialog;
    /**
     * Index 0 is always the summary entry built in populateMediaList, and indexes 1 and up are the
     * picked photos; the loops, counts and "n/total" texts all subtract or skip that entry.
     */
    private List<LocalMedia> mediaItems;
    private List<AlbumModel> formats = new ArrayList<>();
    /**
     * Handed to the picker as its preselected data; cleared before each launch so the picker opens
     * with nothing selected.
     */
    private List selectedMedia = new ArrayList();
    /**
     * 0 means the summary entry is selected, so edits apply to every item; any other value edits
     * only that photo.
     */
    private int selectedIndex = 0;
    /**
     * Kept after launch so onRewardEarned can raise the selection limit on the same model.
     */
    private PictureSelectionModel pictureSelectionModel;
    private RecyclerView mediaList;
    private RecyclerView formatList;
    private TextView firstItemHint;
    LinearLayout topPanel;
    LinearLayout bottomPanel;
    LinearLayout sizeInputPanel;
    AppCompatEditText widthInput;
    AppCompatEditText heightInput;
    SeekBar qualitySeekBar;
    SeekBar scaleSeekBar;
    TextView qualityLabel;
    TextView scaleLabel;
    MaterialButton compressButton;
    /**
     * True when every picked photo has the same original width and height as the photo at index 1;
     * only then are the size fields shown in summary mode.
     */
    boolean allSameSize;
    MediaDatabase historyStore;
    /**
     * Set per photo by compressMedia on Android Q and later; holds the last inserted MediaStore
     * row.
     */
    private Uri savedMediaUri;
    private FrameLayout adContainer;
    private RewardedAd rewardedAd;

    /**
     * Prefers the chosen output format over the source MIME type, so the MediaStore row matches
     * what compressMedia writes; for example "JPG" lowercases to "jpg" and gives "image/jpeg".
     * Unknown or empty types fall back to the picked file's own MIME type.
     */
    private String resolveMimeType(LocalMedia media) {
        if (media.getCustomFileType() != null && !media.getCustomFileType().isEmpty()) {
            String fileType = media.getCustomFileType().toLowerCase(Locale.ROOT);
            switch (fileType) {
                case "jpg":
                case "jpeg":
                    return "image/jpeg";
                case "png":
                    return "image/png";
                case "webp":
                    return "image/webp";
            }
        }
        return media.getMimeType();
    }

    /**
     * Rebuilds mediaItems as the summary entry plus the picked photos and resets all settings to
     * quality 80, scale 80 and JPEG output.
     */
    private void populateMediaList(List list) {
        mediaItems.clear();
        LocalMedia firstItem = new LocalMedia();
        firstItem.setId(-1L);
        firstItem.setPosition(80);
        firstItem.setNum(80);
        firstItem.setChecked(true);
        // Summary size is the sum of all picked file sizes, held as an int, so the summary cell
        // can show the total.
        int totalSize = 0;

        for (int i = 0; i < list.size(); ++i) {
            totalSize = (int) (totalSize + ((LocalMedia) list.get(i)).getSize());
        }

        firstItem.setSize(totalSize);
        mediaItems.add(firstItem);
        mediaItems.addAll(list);
        qualitySeekBar.setProgress(80);
        scaleSeekBar.setProgress(80);

        // Gives every entry, summary included, a target of 80% of its original size; for example
        // 4000x3000 becomes 3200x2400, and the float product is truncated toward zero.
        for (int i = 0; i < mediaItems.size(); ++i) {
            LocalMedia media = mediaItems.get(i);
            media.setCropImageWidth((int) (media.getWidth() * 0.8F));
            media.setCropImageHeight((int) (media.getHeight() * 0.8F));
            media.setCustomFileType("jpeg");
            media.setNum(80);
            media.setPosition(80);
        }

        // updateSizeFields reads index 1, so it must run after the photos are added; onMediaPicked
        // has already ruled out an empty list.
        mediaAdapter.notifyDataSetChanged();
        updateSizeFields();
    }

    /**
     * True only when both dimensions of the photo match exactly; used to decide whether one pair
     * of size fields can stand for all photos.
     */
    private static boolean hasSize(int targetWidth, int targetHeight, LocalMedia media) {
        return media.getWidth() == targetWidth && targetHeight == media.getHeight();
    }

    /**
     * Cancelling the picker closes the screen after an interstitial.
     */
    private void handlePickerResult(ActivityResult activityResult) {
        // Any other result code is ignored and the screen stays as it is.
        int resultCode = activityResult.getResultCode();
        if (resultCode == RESULT_OK) {
            onMediaPicked(PictureSelector.obtainSelectorList(activityResult.getData()));
        } else if (resultCode == RESULT_CANCELED) {
            App.getInstance().showInterstitialAd(this, () -> finish());
        }
    }

    private void onBackClicked(View v) {
        App.getInstance().showInterstitialAd(this, () -> finish());
    }

    /**
     * startCompression only starts the worker thread, so this catch covers setup failures only;
     * per-photo failures are caught inside compressAll.
     */
    private void onCompressClicked(View v) {
        try {
            startCompression();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.all_photo_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The compress button is hidden while a size field has focus and shown again by hideKeyboard
     * when focus leaves.
     */
    private void onWidthFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            compressButton.setVisibility(View.GONE);
        } else {
            hideKeyboard(v);
        }
    }

    /**
     * Turning focusability off clears focus from the field, which fires onWidthFocusChanged with
     * hasFocus false and brings back the compress button; turning it back on lets the user tap the
     * field again.
     */
    private boolean onWidthEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            widthInput.setFocusableInTouchMode(false);
            widthInput.setFocusable(false);

            widthInput.setFocusableInTouchMode(true);
            widthInput.setFocusable(true);
            InputMethodManager inputManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void onHeightFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            compressButton.setVisibility(View.GONE);
        } else {
            hideKeyboard(v);
        }
    }

    /**
     * Same focus trick as the width field: clearing focus runs the focus listener, which hides the
     * keyboard and shows the compress button.
     */
    private boolean onHeightEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            heightInput.setFocusableInTouchMode(false);
            heightInput.setFocusable(false);
            heightInput.setFocusableInTouchMode(true);
            heightInput.setFocusable(true);

            InputMethodManager inputManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * The format names are the AlbumModel names created in onCreate, so customFileType becomes
     * "jpeg", "jpg", "png" or "webp".
     */
    private void applyFormatToMedia(int position, LocalMedia media) {
        media.setCustomFileType(formats.get(position).getName());
    }

    /**
     * Called by the picker when the user tries to go past the maximum selection; any failure to
     * build the dialog is logged to Crashlytics instead of crashing. It returns true whether or
     * not the dialog opened.
     */
    private boolean onSelectLimitReached(Context context, LocalMedia media, SelectorConfig config, int limitType) {
        try {
            showPremiumDialog(context);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return true;
    }

    /**
     * The success text counts real photos only; for example 3 saved out of 4 picked gives "3/4",
     * because the summary entry is subtracted from the list size.
     */
    private void openResultScreen(List compressedMedia, int successCount, AlertDialog alertDialog, View v) {
        Intent intent = new Intent(CompressPhotoActivity.this, PhotoResultActivity.class);
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) compressedMedia.toArray(new LocalMedia[0]));
        intent.putExtra("numOfSuccess", successCount + "/" + (CompressPhotoActivity.this.mediaItems.size() - 1));
        startActivity(intent);
        alertDialog.dismiss();
        finish();
    }

    private void openHomeScreen(View v) {
        Intent intent = new Intent(CompressPhotoActivity.this, MainScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog is dismissed but this screen stays open, so the user comes back to the compressor
     * after the premium screen.
     */
    private void openPremiumScreen(AlertDialog alertDialog, View v) {
        Intent intent = new Intent(CompressPhotoActivity.this, PremiumActivity.class);
        startActivity(intent);
        alertDialog.dismiss();

    }

    /**
     * Shows a toast with the localized text from LocaleUtils, then starts loading a rewarded ad;
     * loadRewardedAd shows the ad as soon as it arrives.
     */
    private void onWatchAdClicked(AlertDialog alertDialog, View v) {
        Toast.makeText(getApplicationContext(), LocaleUtils.getConfigText(getResources().getConfiguration(), R.string.premium_watch_ads_fail_text, CompressPhotoActivity.this), Toast.LENGTH_LONG).show();
        loadRewardedAd();
        alertDialog.dismiss();
    }

    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    /**
     * Raises the picker limit from 2 to 15 on the stored selection model, which is the same limit
     * used for users already allowed by AppPrefs.
     */
    private void onRewardEarned(RewardItem rewardItem) {
        CompressPhotoActivity.this.pictureSelectionModel.setMaxSelectNum(15);
        CompressPhotoActivity.this.pictureSelectionModel.isMaxSelectEnabledMask(true);
    }

    /**
     * Runs on the UI thread through runOnUiThread; for example photo 2 of 5 reads "<saving text>
     * 2/5".
     */
    private void updateProgressText(int progress) {
        progressDialog.setTitleText(getString(R.string.photos_saving) + " " + progress + "/" + (mediaItems.size() - 1));
    }

    /**
     * Runs on the UI thread after the worker loop ends, so it sees every write the worker made to
     * the counter and list. Zero successes shows only a toast, with no result dialog.
     */
    private void onCompressFinished(AtomicInteger counter, List compressedMedia) {
        progressDialog.dismissDialog();
        if (counter.get() == 0) {
            Toast.makeText(CompressPhotoActivity.this, getString(R.string.all_photo_failed), Toast.LENGTH_SHORT).show();
        } else {
            showResultDialog(compressedMedia, counter.get());
        }

    }

    /**
     * Runs on the worker thread started by startCompression. It starts at index 1 to skip the
     * summary entry, and a failing photo is logged and skipped, so the other photos still get
     * processed.
     */
    private void compressAll(List compressedMedia, AtomicInteger numOfSuccess) {
        for (int i = 1; i < mediaItems.size(); ++i) {
            try {
                int finalI = i;
                // finalI is a copy of the loop index that the lambda can capture; the progress
                // text is posted before the photo is processed, so it shows the photo now being
                // saved.
                runOnUiThread(() -> updateProgressText(finalI));
                compressMedia(mediaItems.get(i));
                // Photos are added in mediaItems order, so the result screen gets them in the
                // order they were picked.
                compressedMedia.add(this.mediaItems.get(i));
                // On Android Q and later there is a one-second pause after each saved photo.
                if (SdkVersionUtils.isQ()) {
                    Thread.sleep(1000L);
                }
                numOfSuccess.getAndIncrement();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Loi", e.getMessage());
            }
        }
        runOnUiThread(() -> {
            // Posted once, after every photo has been tried.
            onCompressFinished(numOfSuccess, compressedMedia);
        });
    }

    /**
     * Runs on a thread chosen by the media scanner, not the worker thread that waits on the flag.
     */
    private void onMediaScanned(LocalMedia media, AtomicBoolean flag, String path, Uri uri) {
        // A failed scan answers a null URI: no row is written, and compressMedia fails the photo.
        media.setCustomData(uri == null ? null : uri.toString());
        if (uri != null) {
            media.setCompressSize(getFileSize(uri));
            historyStore.insertPhoto(media);
        }
        // The flag is set last, so when the waiting loop in compressMedia sees true, customData
        // and the history row are already written.
        flag.set(true);
    }

    private static void deselectFormat( AlbumModel album) {
        album.setChecked(false);
    }

    /**
     * Builds and launches the image picker in multi-select mode. Users allowed by AppPrefs can
     * pick up to 15 photos; others can pick 2 and hit onSelectLimitReached when they try for more.
     */
    private void setupPictureSelector() {
        PictureSelectorStyle pictureSelectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        this.selectedMedia.clear();
        selectMainStyle.setSelectTextColor(getResources().getColor(R.color.white));
        pictureSelectorStyle.setSelectMainStyle(selectMainStyle);
        PictureSelectionModel selectionModel = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.getInstance())
                .setSelectorUIStyle(pictureSelectorStyle)
                .isPageSyncAlbumCount(true);
        this.pictureSelectionModel = selectionModel
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setSelectLimitTipsListener((context, media, config, limitType) -> onSelectLimitReached(context, media, config, limitType))
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isPreviewFullScreenMode(false)
                .isMaxSelectEnabledMask(AppPrefs.isAllowed(getApplicationContext()))
                .setMaxSelectNum(AppPrefs.isAllowed(getApplicationContext()) ? 15 : 2)
                .setSelectedData(this.selectedMedia);
        // The picker result comes back through pickerLauncher to handlePickerResult.
        this.pictureSelectionModel.forResult(this.pickerLauncher);
    }

    /**
     * The final true turns on filtering; the returned bitmap is a new one, and the input is left
     * as it was.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The dialog can't be cancelled, so the user must choose between viewing the results and going
     * home; both choices leave this screen.
     */
    private void showResultDialog(List compressedMedia, int successCount) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_compress_success, null, false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        dialogView.findViewById(R.id.viewResult).setOnClickListener((v) -> {
            openResultScreen(compressedMedia, successCount, alertDialog, v);
        });
        dialogView.findViewById(R.id.homeButton).setOnClickListener(v -> openHomeScreen(v));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Stored in a field so onCompressFinished and the rewarded-ad callbacks can dismiss it later;
     * the 2 is passed to the LoadingDialog constructor unchanged.
     */
    private void showProgressDialog(Context context) {
        try {
            this.progressDialog = new LoadingDialog(context, 2);
            this.progressDialog.setDismissible(false);
            this.progressDialog.setTitleRes(R.string.photos_saving);
            this.progressDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * AppOpenManager.isAdShowing is true only while the rewarded ad is on screen. It is cleared on
     * dismissal or on failure to show, and dismissal also drops the used ad.
     */
    private void showRewardAd() {
        this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                CompressPhotoActivity.this.rewardedAd = null;
                AppOpenManager.isAdShowing = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.isAdShowing = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.isAdShowing = true;
            }

           
        });
        // Only reached from onAdLoaded, right after the field is set; the reward callback raises
        // the picker limit.
        if (CompressPhotoActivity.this.rewardedAd != null) {
            CompressPhotoActivity.this.rewardedAd.show(CompressPhotoActivity.this, rewardItem -> {
                onRewardEarned(rewardItem);

            });
            return;
        }

    }

    /**
     * Shows the saving dialog and returns at once; the counter and list are created here and
     * shared between the worker and the final UI callback.
     */
    private void startCompression() throws IOException {
        this.showProgressDialog(this);
        AtomicInteger counter = new AtomicInteger();
        List compressedMedia = new ArrayList();
        (new Thread(() -> {
            compressAll(compressedMedia, counter);
        })).start();
    }

    /**
     * Re-encodes one photo at its target size, quality and format and saves it. On Android Q and
     * later it writes through a pending MediaStore row; on earlier versions it writes a file and
     * waits for the media scanner. Any IOException is passed up, and compressAll then counts the
     * photo as failed.
     */
    private void compressMedia(LocalMedia media) throws IOException {
        Uri imageUri;
        // On Android Q and later the picker path is parsed as a content URI; earlier versions
        // treat it as a file path.
        if (SdkVersionUtils.isQ()) {
            imageUri = Uri.parse(media.getPath());
        } else {
            imageUri = Uri.fromFile(new File(media.getPath()));
        }

        // This first stream is used only to read the EXIF orientation, and is closed after it.
        // Decoding needs a fresh stream from the start, so the content is opened again below.
        InputStream inputStream = this.getContentResolver().openInputStream(imageUri);
        int width = media.getCropImageWidth();
        int height = media.getCropImageHeight();
        int rotation = readExifRotation(inputStream);
        inputStream.close();
        Log.i("HAHA", rotation + " ");
        // The scaled size is swapped before rotating so the rotated result has the target size;
        // for example a 3200x2400 target with rotation 90 is scaled to 2400x3200, and rotating
        // turns it into 3200x2400.
        if (rotation == 90 || rotation == 270) {
            width = media.getCropImageHeight();
            height = media.getCropImageWidth();
        }
        inputStream = this.getContentResolver().openInputStream(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The sample size is the whole number of times the target fits in the source, so the
        // decode shrinks roughly but never below the target, and createScaledBitmap then sets the
        // exact size.
        options.inSampleSize = Math.max(1, Math.min(media.getWidth() / media.getCropImageWidth(), media.getHeight() / media.getCropImageHeight()));
        // Example: a 4000x3000 source with a 1000x750 target gives min(4, 4) = 4, while the
        // default 80% target gives 1, which decodes at full size.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        boolean filter = true;
        // The output is exactly width x height whatever size the decode came out at, so the aspect
        // ratio comes from the target values and not from the source.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);
        resizedBitmap = rotateBitmap(resizedBitmap, rotation);

        // Types containing neither "png" nor "webp", such as "jpg" and "jpeg", stay JPEG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (media.getCustomFileType().contains("png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (media.getCustomFileType().contains("webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }

        // A six-character random suffix keeps each saved name apart from the source name and from
        // earlier saves of the same photo.
        String rndUUID = UUID.randomUUID().toString();
        media.setCustomFileName(media.getDisplayFileName() + "_" + rndUUID.substring(0, 6));
        if (SdkVersions.isAndroidQ()) {
            // The row is inserted with IS_PENDING 1, so other apps don't see it until it is
            // cleared below; if the insert returns null, one more try is made with a new suffix.
            savedMediaUri = insertMediaUri(media);

            if (savedMediaUri == null) {
                String newRndUUID = UUID.randomUUID().toString();
                media.setCustomFileName(media.getDisplayFileName() + "_" + newRndUUID.substring(0, 6));
                savedMediaUri = insertMediaUri(media);
            }
            OutputStream outputStream = getContentResolver().openOutputStream(savedMediaUri);
            // The quality value is the position field, which the quality seek bar sets in the
            // range 0 to 100.
            resizedBitmap.compress(format, media.getPosition(), outputStream);

            resizedBitmap.recycle();
            outputStream.close();
            ContentValues updateValues = new ContentValues();
            // Clearing IS_PENDING publishes the finished image; it comes after the stream is
            // closed, so the row is never shown half-written.
            updateValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(savedMediaUri, updateValues, null, null);

            // The saved URI and its size on disk go into the history database entry for this
            // photo.
            media.setCustomData(savedMediaUri.toString());
            media.setCompressSize(getFileSize(savedMediaUri));
            historyStore.insertPhoto(media);
        } else {
            // Before Android Q the image is encoded into memory first, then written in one go to
            // the path from getOutputFilePath, which also makes sure the folder exists.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            resizedBitmap.compress(format, media.getPosition(), byteArrayOutputStream);
            resizedBitmap.recycle();
            FileOutputStream fileOutputStream = new FileOutputStream(this.getOutputFilePath(media));
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();

            byteArrayOutputStream.close();
            AtomicBoolean done = new AtomicBoolean(false);
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{(new File(this.getOutputFilePath(media))).toString()}, null, (path, uri) -> {
                onMediaScanned(media, done, path, uri);
            });
            // Wait until the media scanner has registered the saved file
            while (!done.get()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // A null customData means onMediaScanned got no URI; throwing here makes compressAll
            // count the photo as failed.
            if (media.getCustomData() == null) throw new IOException("Media scan failed: " + getOutputFilePath(media));
        }
    }

    /**
     * Used by onItemPreview to show the selected format; indexes follow the list built in
     * onCreate: 0 jpeg, 1 jpg, 2 png, 3 webp.
     */
    private void selectFormatItem(int index) {
        formats.stream().forEach(outputFormatModel ->deselectFormat(outputFormatModel));

        formats.get(index).setChecked(true);
        formatAdapter.notifyDataSetChanged();
    }

    /**
     * An empty selection closes the screen, so populateMediaList always gets at least one photo.
     */
    private void onMediaPicked(List list) {
        if (list.isEmpty()) {
            finish();
            return;
        }
        runOnUiThread(() ->
                populateMediaList(list));
    }

    /**
     * Needs at least one photo at index 1; callers keep this true by finishing the screen when
     * only the summary entry would be left.
     */
    private void updateSizeFields() {
        List photos = mediaItems.subList(1, mediaItems.size());
        int sourceWidth = this.mediaItems.get(1).getWidth();
        int sourceHeight = this.mediaItems.get(1).getHeight();
        // Each photo is compared with the original size of the first photo; for example three
        // photos at 4000x3000 give a count of 3, equal to the list size, so the fields are shown.
        long matchCount = photos.stream().filter(media -> hasSize(sourceWidth, sourceHeight, (LocalMedia) media)).count();

        if (matchCount == photos.size()) {
            // In summary mode the fields show the first photo's target size, which for equal-sized
            // photos is the same as every photo's.
            widthInput.setText("" + ((LocalMedia) photos.get(0)).getCropImageWidth());
            heightInput.setText("" + ((LocalMedia) photos.get(0)).getCropImageHeight());
            sizeInputPanel.setVisibility(View.VISIBLE);
            allSameSize = true;
        } else {
            sizeInputPanel.setVisibility(View.GONE);
            allSameSize = false;
        }
    }

    private ActivityResultLauncher createPickerLauncher() {
        return this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
            this.handlePickerResult(result);
        });
    }

    private String getOutputFilePath(LocalMedia media) {
        String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VDCompressor";
        File outputDirFolder = new File(outputDir);
        if (outputDirFolder.exists() == false) {
            outputDirFolder.mkdir();
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VDCompressor/" + media.getDisplayFileNameWithExtensionForPhoto();
    }

    /**
     * Inserts a pending row in the external images collection under Pictures/VDCompressor; returns
     * the new URI, or null if the insert fails.
     */
    private Uri insertMediaUri(LocalMedia media) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, media.getDisplayFileNameWithExtensionForPhoto());
        values.put(MediaStore.Images.Media.MIME_TYPE, resolveMimeType(media));
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "VDCompressor");
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        return getContentResolver().insert(MediaStore.Images.Media.getContentUri("external"), values);
    }

    /**
     * Reads the length through a file descriptor; any failure gives 0. A provider that can't
     * report the length gives AssetFileDescriptor.UNKNOWN_LENGTH, which is -1.
     */
    private long getFileSize(Uri uri) {
        try (AssetFileDescriptor descriptor = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor.getLength();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Failures such as a missing container are swallowed, so the ad banner can never crash this
     * screen.
     */
    @Override
    public void hideAdBanner() {
        try {
            ViewGroup adView = findViewById(R.id.adViewContainer);
            adView.setVisibility(View.GONE);

        } catch (Exception e) {
        }
    }

    @Override
    public void showAdBanner() {
        try {
            // The banner is shown only to users not allowed by AppPrefs.
            if (!AppPrefs.isAllowed(this)) {
                ViewGroup adView = findViewById(R.id.adViewContainer);
                adView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * After a removal that leaves any photos, the summary entry is reselected and its total size
     * and the shared size fields are recomputed from the remaining photos.
     */
    @Override
    public void onItemDelete(int position) {
        if (position >= 0 && position < mediaItems.size()) {
            mediaItems.remove(position);

            // A size of 1 or less means only the summary entry is left, so the screen closes
            // instead of showing an empty list.
            if (mediaItems.size() <= 1) {
                finish();
                return;
            }

            mediaAdapter.notifyItemRemoved(position);
            onItemPreview(0);
            mediaList.smoothScrollToPosition(0);

            // Calculate total size excluding the summary item at index 0
            int totalSize = 0;
            for (int i = 1; i < mediaItems.size(); i++) {
                totalSize = (int) (totalSize + mediaItems.get(i).getSize());
            }
            mediaItems.get(0).setSize(totalSize);

            mediaAdapter.notifyItemChanged(0);
            updateSizeFields();
        }
    }

    /**
     * With the summary entry selected the format goes to every entry, including the summary;
     * otherwise only the selected photo changes.
     */
    @Override
    public void onAlbumSelected(int position) {
        for (AlbumModel formatModel : formats) formatModel.setChecked(false);
        formats.get(position).setChecked(true);
        if (selectedIndex == 0) {
            mediaItems.stream().forEach(media -> applyFormatToMedia(position, media));
        } else {
            mediaItems.get(selectedIndex).setCustomFileType(formats.get(position).getName());
        }

        formatAdapter.notifyDataSetChanged();
    }

    /**
     * Also shows the compress button again, since the size fields hide it while they have focus.
     */
    public void hideKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        compressButton.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the selected entry's settings into the controls. Changing the scale bar's progress
     * fires its onProgressChanged, which rewrites the size fields from the original size times the
     * percent; the text watchers ignore this because the fields don't have focus then.
     */
    @Override
    public void onItemPreview(int position) {
        if (position >= mediaItems.size() || position < 0) return;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isAcceptingText()) {
            // verify if the soft keyboard is open
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        this.selectedIndex = position;
        LocalMedia selected = mediaItems.get(position);

        // Only one entry is checked at a time, which the adapter uses to mark the selected cell.
        for (LocalMedia item : mediaItems) {
            item.setChecked(false);
        }
        selected.setChecked(true);
        mediaAdapter.notifyDataSetChanged();

        boolean summaryMode = position == 0;
        if (!summaryMode) {
            this.firstItemHint.setVisibility(View.INVISIBLE);
            sizeInputPanel.setVisibility(View.VISIBLE);

            widthInput.setText("" + selected.getCropImageWidth());
            heightInput.setText("" + selected.getCropImageHeight());
        } else {
            this.firstItemHint.setVisibility(View.VISIBLE);

            if (allSameSize) {
                sizeInputPanel.setVisibility(View.VISIBLE);

                widthInput.setText("" + this.mediaItems.get(1).getCropImageWidth());
                heightInput.setText("" + this.mediaItems.get(1).getCropImageHeight());
            } else {
                sizeInputPanel.setVisibility(View.GONE);
            }
        }

        qualitySeekBar.setProgress(selected.getPosition());
        scaleSeekBar.setProgress(selected.getNum());

        // A chosen format wins over the source MIME type; "image/jpeg" and "jpeg" contain "jpeg"
        // but not "jpg", so they fall through to index 0.
        String mime = selected.getMimeType();
        if (selected.getCustomFileType() != null)
            mime = selected.getCustomFileType().toLowerCase(Locale.ROOT);

        if (mime != null) {
            if (mime.contains("png")) {
                selectFormatItem(2);
            } else if (mime.contains("jpg")) {
                selectFormatItem(1);
            } else if (mime.contains("webp")) {
                selectFormatItem(3);
            } else if (mime.contains("jpeg")) {
                selectFormatItem(0);
            } else {
                selectFormatItem(0);
            }
        } else selectFormatItem(0);
    }

    /**
     * Order matters here: mediaItems must exist before MediaGridAdapter wraps it, and
     * pickerLauncher must be registered before setupPictureSelector launches the picker at the
     * end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_compressor);
        historyStore = new MediaDatabase(getApplicationContext());

        this.findViewById(R.id.backbutton).setOnClickListener(v -> onBackClicked(v));
        compressButton = findViewById(R.id.upscaleVideoButton);
        compressButton.setOnClickListener(v -> onCompressClicked(v));
        this.firstItemHint = this.findViewById(R.id.ic_replicated_info_1);
        // The list order is the index mapping used by selectFormatItem and onItemPreview.
        formats = new ArrayList();
        formats.add(new AlbumModel("jpeg"));
        formats.add(new AlbumModel("jpg"));
        formats.add(new AlbumModel("png"));
        formats.add(new AlbumModel("webp"));
        formats.get(0).setChecked(true);
        widthInput = findViewById(R.id.widthInput);
        heightInput = findViewById(R.id.heightInput);
        qualityLabel = findViewById(R.id.qualityLabel);
        scaleLabel = findViewById(R.id.scaleLabel);
        qualitySeekBar = findViewById(R.id.qualitySeekBar);
        // The label updates live while dragging, but quality is stored only when the drag ends: on
        // every entry in summary mode, or on the selected photo only.
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (selectedIndex == 0) {
                    mediaItems.stream().forEach(media -> {
                        media.setPosition(seekBar.getProgress());
                    });
                } else {


                    mediaItems.get(selectedIndex).setPosition(seekBar.getProgress());
                }
            }

            @Override
            @SuppressLint("StringFormatInvalid")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                qualityLabel.setText(MessageFormat.format(getString(R.string.output_quality), seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
        // Acts only while the field has focus, so setText calls made from code elsewhere don't
        // start a recompute.
        heightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (heightInput.hasFocus()) {
                    if (charSequence != null && charSequence.toString().length() >= 2) {
                        if (selectedIndex == 0) {
                            LocalMedia media = mediaItems.get(1);
                            // The summary case uses the first photo's width-to-height ratio for
                            // every entry; for example 4000x3000 gives about 1.333, so height 900
                            // gives width 1200.
                            float ratio = (float) media.getWidth() / (float) media.getHeight();

                            for (int j = 0; j < mediaItems.size(); j++) {
                                media.setCropImageHeight(Integer.parseInt(charSequence.toString()));
                                mediaItems.get(j).setCropImageWidth((int) (Integer.parseInt(charSequence.toString()) * ratio));
                                mediaItems.get(j).setCropImageHeight(Integer.parseInt(charSequence.toString()));
                            }

                            // Writing the width field from code while it lacks focus doesn't
                            // trigger the width watcher, so the two watchers don't loop.
                            widthInput.setText("" + mediaItems.get(0).getCropImageWidth());
                        } else {
                            LocalMedia media = mediaItems.get(selectedIndex);
                            float ratio = (float) media.getWidth() / (float) media.getHeight(); // w / h -> base * rat = w
                            media.setCropImageHeight(Integer.parseInt(charSequence.toString()));
                            media.setCropImageWidth((int) (ratio * Integer.parseInt(charSequence.toString())));
                            media.setCropImageHeight(Integer.parseInt(charSequence.toString()));

                            widthInput.setText("" + media.getCropImageWidth());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        widthInput.setOnFocusChangeListener((v, hasFocus) -> onWidthFocusChanged(v, hasFocus));
        widthInput.setOnEditorActionListener((v, actionId, event) -> onWidthEditorAction(v, actionId, event));
        heightInput.setOnFocusChangeListener((v, hasFocus) -> onHeightFocusChanged(v, hasFocus));
        heightInput.setOnEditorActionListener((v, actionId, event) -> onHeightEditorAction(v, actionId, event));

        widthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (widthInput.hasFocus()) {
                    // Reacts once at least two digits are present, as the height field does.
                    // Example: for 4000x3000 the ratio is 0.75, so width 1200 gives height 900.
                    if (charSequence != null && charSequence.toString().length() >= 2) {
                        if (selectedIndex == 0) {
                            LocalMedia media = mediaItems.get(1);
                            float ratio = (float) media.getHeight() / (float) media.getWidth();

                            for (int j = 0; j < mediaItems.size(); j++) {
                                mediaItems.get(j).setCropImageWidth(Integer.parseInt(charSequence.toString()));
                                mediaItems.get(j).setCropImageHeight((int) (Integer.parseInt(charSequence.toString()) * ratio));
                                mediaItems.get(j).setCropImageWidth(Integer.parseInt(charSequence.toString()));
                            }

                            heightInput.setText("" + mediaItems.get(0).getCropImageHeight());
                        } else {
                            LocalMedia media = mediaItems.get(selectedIndex);
                            float ratio = (float) media.getHeight() / (float) media.getWidth();

                            media.setCropImageWidth(Integer.parseInt(charSequence.toString()));
                            media.setCropImageHeight((int) (ratio * Integer.parseInt(charSequence.toString())));
                            media.setCropImageWidth(Integer.parseInt(charSequence.toString()));
                            heightInput.setText("" + media.getCropImageHeight());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        scaleSeekBar = findViewById(R.id.scaleSeekBar);
        // Dragging only previews the size in the fields; the target sizes and the scale percent
        // are stored in onStopTrackingTouch.
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                scaleLabel.setText(MessageFormat.format(getString(R.string.image_scale), seekBar.getProgress()));

                if (selectedIndex == 0) {
                    if (allSameSize) {
                        // Integer math truncates toward zero; for example 4000 at 50 gives 2000,
                        // and 4001 at 33 gives 1320.
                        widthInput.setText("" + (mediaItems.get(1).getWidth() * seekBar.getProgress() / 100));
                        heightInput.setText("" + (mediaItems.get(1).getHeight() * seekBar.getProgress() / 100));
                    }

                } else {


                    LocalMedia media = mediaItems.get(selectedIndex);
                    widthInput.setText("" + (media.getWidth() * seekBar.getProgress() / 100));
                    heightInput.setText("" + (media.getHeight() * seekBar.getProgress() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // In summary mode each entry is scaled from its own original size, so photos of
            // different sizes keep their own aspect ratios, while the fields show the first
            // photo's result only when all sizes match.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (selectedIndex == 0) {
                    if (allSameSize) {
                        widthInput.setText("" + (mediaItems.get(1).getWidth() * seekBar.getProgress() / 100));
                        heightInput.setText("" + (mediaItems.get(1).getHeight() * seekBar.getProgress() / 100));
                    }
                    mediaItems.stream().forEach(media -> {
                        media.setCropImageWidth(media.getWidth() * seekBar.getProgress() / 100);
                        media.setCropImageHeight(media.getHeight() * seekBar.getProgress() / 100);
                        media.setNum(seekBar.getProgress());
                    });
                } else {
                    LocalMedia media = mediaItems.get(selectedIndex);
                    media.setCropImageWidth(media.getWidth() * seekBar.getProgress() / 100);
                    media.setCropImageHeight(media.getHeight() * seekBar.getProgress() / 100);
                    media.setNum(seekBar.getProgress());

                    widthInput.setText("" + media.getCropImageWidth());
                    heightInput.setText("" + media.getCropImageHeight());
                }
            }
        });

        // Both labels start at 100; populateMediaList later sets both bars to 80, which updates
        // the labels through onProgressChanged.
        qualityLabel.setText(MessageFormat.format(getString(R.string.output_quality), 100));
        scaleLabel.setText(MessageFormat.format(getString(R.string.image_scale), 100));

        formatList = findViewById(R.id.outputFormatList);
        formatAdapter = new AlbumListAdapter(this, formats, this);
        formatList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), RecyclerView.HORIZONTAL, false));
        formatList.setAdapter(formatAdapter);
        topPanel = this.findViewById(R.id.ic_replicated_info_tl);
        bottomPanel = this.findViewById(R.id.ic_replicated_info_bl);
        sizeInputPanel = this.findViewById(R.id.ic_replicated_info_bl_1);
        this.pickerLauncher = this.createPickerLauncher();
        mediaList = findViewById(R.id.mediaList);
        mediaItems = new ArrayList();
        mediaAdapter = new MediaGridAdapter(this.getApplicationContext(), mediaItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext(), RecyclerView.HORIZONTAL, false);
        mediaList.setLayoutManager(layoutManager);
        mediaList.setAdapter(mediaAdapter);
        adContainer = findViewById(R.id.adViewContainer);

        loadBannerAd(adContainer);
        setupPictureSelector();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the EXIF orientation and returns the clockwise angle: 90, 180 or 270. Normal, flipped
     * or unreadable orientations, and any read failure, return 0.
     */
    public int readExifRotation(InputStream inputStream) {
        int exifRotation = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

    /**
     * The ad is shown as soon as it loads, not saved for later; on success or failure the progress
     * dialog is dismissed if one exists, and a failure clears the stored ad and shows a toast.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.admob_rewarded_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                try {
                    if (CompressPhotoActivity.this.progressDialog != null)
                        CompressPhotoActivity.this.progressDialog.dismissDialog();
                } catch (Exception ignored) {
                }
                CompressPhotoActivity.this.rewardedAd = rewardedAd;
                showRewardAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                CompressPhotoActivity.this.rewardedAd = null;
                try {
                    if (CompressPhotoActivity.this.progressDialog != null)
                        CompressPhotoActivity.this.progressDialog.dismissDialog();
                } catch (Exception ignored) {
                }

                Toast.makeText(getApplicationContext(), R.string.ad_did_not_display_error, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Applies the saved language to the default locale and to the given context's resources before
     * inflating, so the dialog text and layout direction follow the saved language. Its buttons
     * close the dialog, open the premium screen, or start a rewarded ad.
     */
    public void showPremiumDialog(Context context) {
        Locale locale = new Locale(LocaleUtils.getSavedLanguage(this));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_premium_features, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(rootView);

        AlertDialog alertDialog = dialogBuilder.create();
        rootView.findViewById(R.id.homeButton).setOnClickListener(v -> dismissDialog(alertDialog, v));
        rootView.findViewById(R.id.goToPremiumButton).setOnClickListener(v -> openPremiumScreen(alertDialog, v));
        rootView.findViewById(R.id.upgradePremium3).setOnClickListener(v -> onWatchAdClicked(alertDialog, v));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }
}
