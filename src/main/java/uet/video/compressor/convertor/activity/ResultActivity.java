/*
 * Shows the finished videos from the "LIST_VIDEO" extra as pages of a ViewPager2, along with
 * details for the page that is showing: output path, original size, resolution, crop size and
 * compressed size. Every action reads the pager's current index into the same list, so the list
 * order must match the adapter order. Share buttons send the item's stored URI string as a video
 * ACTION_SEND. Delete asks for confirmation, then removes the item through MediaStore or the file
 * system, and a RecoverableSecurityException leads to a system consent screen whose OK result
 * repeats the deletion.
 */
package uet.video.compressor.convertor.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.AppPrefs;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import compat.RecoverableSecurityCompat;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.ResultPagerAdapter;

import dialog.RatingDialog;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class ResultActivity extends BaseActivity {
    /**
     * Fixed-size list of LocalMedia built from the intent extra; every position used in this class
     * is a pager position into it.
     */
    private List mediaList;
    private ViewPager2 pager;
    private FragmentStateAdapter adapter;
    private LinearLayout selectAllButton;
    private LinearLayout selectSingleButton;
    private TextView sizeText;
    private TextView pathText;
    private TextView resolutionText;
    private TextView cropSizeText;
    private TextView compressSizeText;
    /**
     * Registered in onCreate; it launches the system consent screen for deleting media this app
     * cannot delete directly, and its result goes to onDeleteResult.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteLauncher;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * screen while it lives, or null.
     */
    private static ResultActivity instance;
    private LinearLayout bottomBar;
    /**
     * Set only when a MediaStore deletion reports at least one row removed.
     */
    private boolean deleted;
    private TextView selectAllText;
    private TextView counterText;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * True for the all-items mode and false for one-by-one; it is public so other code can read
     * it, and it resets to true on each page change.
     */
    public boolean selectAll;
    private RatingDialog ratingDialog;
    private List selectionStates;
    private ViewGroup rootView;

    public static ResultActivity getInstance() {
        return instance;
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial first, then opens MainScreen and finishes, instead of returning to
        // whatever screen was below.
        App.getInstance().showInterstitialAd(this, this::goToMainScreenOnBack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_result);
        rootView = findViewById(android.R.id.content);
        instance = this;
        selectAll = true;
        // Needs at least one item: the lines below read index 0 directly and would throw on an
        // empty array.
        mediaList = Arrays.asList(LocalMedia.toMyObjects(getIntent().getParcelableArrayExtra("LIST_VIDEO")));

        // One false flag per item, so the two lists have the same size.
        selectionStates = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            selectionStates.add(false);
        }
        ratingDialog = new RatingDialog();
        bottomBar = findViewById(R.id.bottomBtns);
        counterText = findViewById(R.id.counterText);
        // The counter starts on the first page; onPageSelected keeps it in step, e.g. page index 2
        // of 5 shows "3/5".
        counterText.setText("1/" + mediaList.size());
        prevButton = findViewById(R.id.btnPrev);
        prevButton.setOnClickListener(this::onPreviousClick);

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this::onNextClick);
        pager = findViewById(R.id.pager);
        // Keeps up to ten pages on each side of the current one alive, so nearby pages are not
        // rebuilt while paging.
        pager.setOffscreenPageLimit(10);
        adapter = new ResultPagerAdapter(this, mediaList);
        pager.setAdapter(adapter);
        pathText = findViewById(R.id.path_text);
        sizeText = findViewById(R.id.size_text);
        resolutionText = findViewById(R.id.resolution_text);
        compressSizeText = findViewById(R.id.comp_size_text);
        cropSizeText = findViewById(R.id.crop_size_text);

        // Fills the detail texts for the first item before any page is selected; the path is the
        // public Movies folder plus "VDCompressor" plus the display file name.
        pathText.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor/" + ((LocalMedia) mediaList.get(0)).getDisplayFileNameWithExtension());
        sizeText.setText(PictureFileUtils.formatFileSize(((LocalMedia) mediaList.get(0)).getSize()));
        resolutionText.setText(((LocalMedia) mediaList.get(0)).getWidth() + "x" + ((LocalMedia) mediaList.get(0)).getHeight());
        cropSizeText.setText(((LocalMedia) mediaList.get(0)).getCropImageWidth() + "x" + ((LocalMedia) mediaList.get(0)).getCropImageHeight());
        // Waits 1 s before reading the compressed size, and scheduleCompressSizeUpdate may wait a
        // further 1.5 s, so a size set shortly after start still reaches the text within about 2.5
        // s.
        new Handler().postDelayed(() -> {
            scheduleCompressSizeUpdate();
        }, 1000L);

        // On every page change, rewrites all details for that page and resets the mode to all items.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ResultActivity.getPathText(ResultActivity.this).setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor/" + ((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getDisplayFileNameWithExtension());
                ResultActivity.getSizeText(ResultActivity.this).setText(PictureFileUtils.formatFileSize(((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getSize()));
                ResultActivity.getResolutionText(ResultActivity.this).setText(((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getWidth() + "x" + ((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getHeight());
                ResultActivity.getCropSizeText(ResultActivity.this).setText(((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getCropImageWidth() + "x" + ((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getCropImageHeight());
                // A compressed size of zero is shown as the literal "0KB" instead of being
                // formatted.
                ResultActivity.getCompressSizeText(ResultActivity.this).setText((((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getCompressSize()) == 0L ? "0KB" : PictureFileUtils.formatFileSize(((LocalMedia) ResultActivity.getMediaList(ResultActivity.this).get(position)).getCompressSize()));
                ResultActivity.getCounterText(ResultActivity.this).setText((position + 1) + "/" + ResultActivity.getMediaList(ResultActivity.this).size());
                // Hides Previous on the first page and Next on the last: with 3 items, position 0
                // shows only Next, 1 shows both, and 2 shows only Previous; a single item hides
                // both.
                if (position == 0) {
                    ResultActivity.getPrevButton(ResultActivity.this).setVisibility(View.GONE);
                } else if (position > 0 && ResultActivity.getMediaList(ResultActivity.this).size() > 1) {
                    ResultActivity.getPrevButton(ResultActivity.this).setVisibility(View.VISIBLE);
                }
                if (ResultActivity.getMediaList(ResultActivity.this).size() > 1 && position < ResultActivity.getMediaList(ResultActivity.this).size() - 1) {
                    ResultActivity.getNextButton(ResultActivity.this).setVisibility(View.VISIBLE);
                } else if (position == ResultActivity.getMediaList(ResultActivity.this).size() - 1) {
                    ResultActivity.getNextButton(ResultActivity.this).setVisibility(View.GONE);
                }
                // Each page change returns the selection buttons and the selectAll flag to the
                // all-items mode, the same state onSelectAllClick sets.
                ResultActivity.getSelectAllButton(ResultActivity.this).setBackgroundResource(R.drawable.ic_selected_multiple);
                ResultActivity.getSelectSingleButton(ResultActivity.this).setBackgroundResource(R.drawable.ic_selected_single_video);
                ResultActivity.getSelectAllText(ResultActivity.this).setText(R.string.multiple);
                ResultActivity.this.selectAll = true;
            }
        });

        findViewById(R.id.goHome).setOnClickListener(this::onHomeClick);

        findViewById(R.id.share).setOnClickListener(this::onGenericShareClick);

        findViewById(R.id.share_telegram).setOnClickListener(this::onTelegramClick);

        findViewById(R.id.share_messenger).setOnClickListener(this::onMessengerClick);

        findViewById(R.id.share_facebook).setOnClickListener(this::onFacebookClick);

        findViewById(R.id.share_instagram).setOnClickListener(this::onInstagramClick);

        selectAllText = findViewById(R.id.text_select_multiple);
        selectSingleButton = findViewById(R.id.vh_ll_select_single);

        selectAllButton = findViewById(R.id.ll_select_multiple);
        selectAllButton.setOnClickListener(this::onSelectAllClick);

        selectSingleButton.setOnClickListener(this::onSelectSingleClick);
        // The rating dialog is offered after 1 s, only while the app is unrated and only on odd
        // open counts: the 3rd open shows it, the 4th does not.
        if (!AppPrefs.isRated(getApplicationContext())
                && AppPrefs.getOpenAppTimes(getApplicationContext()) % 2 == 1) {
            new Handler().postDelayed(() -> {
                showRatingDialog();
            }, 1000L);
        }
        // Tapping the bottom bar asks for confirmation before deleting the current item.
        bottomBar.setOnClickListener(this::onDeleteClick);
        // registerForActivityResult must run during onCreate, before the activity is started, so
        // the launcher exists before any delete can need it.
        deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            onDeleteResult(result);
        });
        FrameLayout bannerContainer = findViewById(R.id.banner_container);
        // Loads a banner into this container; hideAdView and showAdView later toggle the same
        // container.
        loadBanner(bannerContainer, getString(R.string.ad_unit_id_bottom));
    }

    private void goToMainScreenOnBack() {
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }

    /**
     * ViewPager2 clamps the index to the valid range, and this button is hidden on the first page.
     */
    private void onPreviousClick(View view) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    /**
     * Static accessors that let the anonymous page callback in onCreate reach this screen's
     * fields.
     */
    static LinearLayout getSelectAllButton(ResultActivity resultActivity) {
        return resultActivity.selectAllButton;
    }

    static LinearLayout getSelectSingleButton(ResultActivity resultActivity) {
        return resultActivity.selectSingleButton;
    }

    private void onNextClick(View view) {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    static TextView getCropSizeText(ResultActivity resultActivity) {
        return resultActivity.cropSizeText;
    }

    /**
     * Switches to the all-items mode: highlights its button, dims the single one and sets the
     * label.
     */
    private void onSelectAllClick(View view) {
        selectAllButton.setBackgroundResource(R.drawable.ic_selected_multiple);
        selectSingleButton.setBackgroundResource(R.drawable.ic_selected_single_video);
        selectAll = true;
        selectAllText.setText(R.string.multiple);
    }

    static TextView getCompressSizeText(ResultActivity resultActivity) {
        return resultActivity.compressSizeText;
    }

    /**
     * Switches to one-by-one mode, the reverse of onSelectAllClick.
     */
    private void onSelectSingleClick(View view) {
        selectSingleButton.setBackgroundResource(R.drawable.ic_selected_single);
        selectAllButton.setBackgroundResource(R.drawable.ic_selected_multiple_video);
        selectAll = false;
        selectAllText.setText(R.string.one_by_one);
    }

    static TextView getCounterText(ResultActivity resultActivity) {
        return resultActivity.counterText;
    }

    static ImageView getPrevButton(ResultActivity resultActivity) {
        return resultActivity.prevButton;
    }

    static ImageView getNextButton(ResultActivity resultActivity) {
        return resultActivity.nextButton;
    }

    static List getMediaList(ResultActivity resultActivity) {
        return resultActivity.mediaList;
    }

    static TextView getPathText(ResultActivity resultActivity) {
        return resultActivity.pathText;
    }

    static TextView getSizeText(ResultActivity resultActivity) {
        return resultActivity.sizeText;
    }

    static TextView getSelectAllText(ResultActivity resultActivity) {
        return resultActivity.selectAllText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer screen created
        // before this one is destroyed keeps its registration.
        if (instance == this) instance = null;
    }

    /**
     * Showing a dialog fragment throws if the state has already been saved when the 1 s delay
     * ends; the exception is printed and the dialog is skipped.
     */
    private void showRatingDialog() {
        try {
            ratingDialog.show(getSupportFragmentManager(), ratingDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static TextView getResolutionText(ResultActivity resultActivity) {
        return resultActivity.resolutionText;
    }

    private void onDeleteClick(View view) {
        // Space saved is the original size minus the compressed size of the current page, e.g. 50
        // MB minus 12 MB gives 38 MB in the warning.
        long savedSize = ((LocalMedia) mediaList.get(pager.getCurrentItem())).getSize() - ((LocalMedia) mediaList.get(pager.getCurrentItem())).getCompressSize();
        String message = "";
        // If formatting fails, the dialog shows an empty message rather than failing.
        try {
            message = MessageFormat.format(getString(R.string.warning_size_before_delete), PictureFileUtils.formatFileSize(savedSize));
        } catch (Exception e) {
        }
        new AlertDialog.Builder(this, R.style.AppAlertDialogTheme)
                .setTitle(R.string.title_delete)
                .setMessage(message)
                .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Called after the system consent screen; on OK the permission now covers the item, so
     * deleteMedia runs again for the page that is showing.
     */
    private void onDeleteResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            deleteMedia((LocalMedia) mediaList.get(pager.getCurrentItem()));
        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes whatever page is showing when the button is pressed.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteMedia((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }

    @Override
    public void hideAdView() {
        // The lookup is wrapped so a missing container does nothing.
        try {
            FrameLayout bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void showAdView() {
        try {
            // The banner is shown again only when AppPrefs.isAllowed returns false.
            if(!AppPrefs.isAllowed(this)){
                FrameLayout bannerContainer = findViewById(R.id.banner_container);
                bannerContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Reads the item of the page that is showing.
     */
    private void updateCompressSize() {
        compressSizeText.setText(((LocalMedia) mediaList.get(pager.getCurrentItem())).getCompressSize() == 0 ? "0KB" : PictureFileUtils.formatFileSize(((LocalMedia) mediaList.get(pager.getCurrentItem())).getCompressSize()));
    }

    /**
     * Writes the showing page's size at once if it is already known; otherwise it tries once more
     * after 1.5 s and then shows "0KB" if it is still zero.
     */
    private void scheduleCompressSizeUpdate() {
        if (((LocalMedia) mediaList.get(pager.getCurrentItem())).getCompressSize() > 0) {
            compressSizeText.setText(PictureFileUtils.formatFileSize(((LocalMedia) mediaList.get(pager.getCurrentItem())).getCompressSize()));
            return;
        }
        new Handler().postDelayed(() -> updateCompressSize(), 1500L);
    }

    public void deleteMedia(LocalMedia localMedia) {
        try {
            // On Android 10 and later, the item is deleted through its MediaStore video URI built
            // from its id; older versions delete the file at its real path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localMedia.getId());
                try {
                    int rowsDeleted = getContentResolver().delete(uri, null, null);
                    // On success the bottom bar is hidden, so the same item cannot be deleted
                    // again from this screen.
                    if (rowsDeleted > 0) {
                        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                        deleted = true;
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                    }
                } catch (RecoverableSecurityException e) {
                    // Ask the user for permission to delete a file this app does not own
                    try {
                        // Turns the exception's action intent into a request for the launcher; the
                        // user's answer arrives in onDeleteResult.
                        PendingIntent pendingIntent = RecoverableSecurityCompat.asRecoverable(e).getActionIntent();
                        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build();

                        deleteLauncher.launch(intentSenderRequest);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                File file = new File(localMedia.getRealPath());
                // Reports failure when the file is absent or delete returns false.
                if (file.exists() && file.delete()) {
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the item's custom data, parsed as a URI, as a video ACTION_SEND limited to one app
     * package; if that app is not installed, startActivity throws and a toast says so.
     */
    public void shareToTelegram(LocalMedia media) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setPackage("org.telegram.messenger");
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getDisplayFileNameWithExtension());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getCustomData()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Telegram not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as shareToTelegram, with a different package and message.
     */
    public void shareToFacebook(LocalMedia media) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setPackage("com.facebook.katana");
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getDisplayFileNameWithExtension());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getCustomData()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToInstagram(LocalMedia media) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setPackage("com.instagram.android");
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getDisplayFileNameWithExtension());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getCustomData()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Instagram not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToMessenger(LocalMedia media) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setPackage("com.facebook.orca");
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getDisplayFileNameWithExtension());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getCustomData()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Messenger not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No package is set, so the system chooser lists every app that accepts a video stream; a null
     * title lets the chooser use its default.
     */
    public void shareGeneric(LocalMedia media) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, media.getDisplayFileNameWithExtension());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getCustomData()));
        startActivity(Intent.createChooser(shareIntent, null));
    }


    /**
     * Same interstitial-then-MainScreen path as the back button.
     */
    private void onHomeClick(View view) {
        App.getInstance().showInterstitialAd(this, this::goToMainScreen);
    }

    private void goToMainScreen() {
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }

    /**
     * Each share button acts on the page that is showing.
     */
    private void onGenericShareClick(View view) {
        shareGeneric((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }

    private void onTelegramClick(View view) {
        shareToTelegram((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }

    private void onMessengerClick(View view) {
        shareToMessenger((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }

    private void onFacebookClick(View view) {
        shareToFacebook((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }

    private void onInstagramClick(View view) {
        shareToInstagram((LocalMedia) mediaList.get(pager.getCurrentItem()));
    }
}
