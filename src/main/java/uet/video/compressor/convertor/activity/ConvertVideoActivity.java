/*
 * Lets the user pick videos, preview them, choose an output format and hand the list on to
 * SavedNameActivity. onCreate registers the result launcher and opens the picker straight away. A
 * successful pick flows through handleActivityResult, handleSelectedResults and appendMedia, which
 * fill the shared selectedMedia list behind the pager and adjust the format tabs. Reaching the
 * pick limit opens a dialog offering the premium screen or a rewarded ad, and a reward raises the
 * limits on the stored selectionModel. A background thread also prunes database records whose
 * files are gone from the Movies/VDCompressor folder.
 */
package uet.video.compressor.convertor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;

import engine.PictureImageEngine;
import engine.PictureVideoPlayerEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import picker.ui.PreviewPagerAdapter;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;
import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class ConvertVideoActivity extends BaseActivity implements View.OnClickListener {

    public static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private ViewPager2 viewPager;
    private FragmentStateAdapter adapter;
    /**
     * The same list instance is given to PreviewPagerAdapter and to the picker as preselected
     * data, so it must be changed in place and followed by notifyDataSetChanged; reassigning it
     * would detach the pager. It holds LocalMedia items.
     */
    private List selectedMedia = new ArrayList<>();
    private TextView pageCounter;
    private FrameLayout adContainer;

    /**
     * Kept after the picker opens so onRewardEarned can raise the limits on the same model.
     */
    private PictureSelectionModel selectionModel;

    private TextView autoTab, mp4Tab, flvTab, webmTab, aviTab, m4vTab, threeGpTab, tsTab;
    /**
     * Order matters: appendMedia hides only the first tab in this order whose label matches the
     * extension.
     */
    private List tabViews;
    /**
     * Its label text, lowercased, becomes every item's output type in openSavedNameScreen;
     * initViews starts it at the auto tab.
     */
    private TextView selectedTab;
    private String currentLabel = "";
    private ImageView nextButton;
    private ImageView previousButton;
    private boolean hasSameExtension = false;
    private ShimmerFrameLayout loadingView;
    /**
     * Set only by a successful load, and cleared again on load failure or after the ad is
     * dismissed, so each ad needs a fresh load.
     */
    private RewardedAd rewardedAd;
    private ActivityResultLauncher<Intent> mediaLauncher;
    private ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_video);
        initViews();
        rootView = findViewById(android.R.id.content);
        MediaDatabase mediaDatabase = new MediaDatabase(getApplicationContext());
        // The names are read here on the main thread; only the per-file existence checks run on
        // the worker thread.
        List videoFileNames = mediaDatabase.getVideoFileNames();

        new Thread(() -> {
            removeMissingRecords(videoFileNames, mediaDatabase);
        }).start();

        // Keeps up to 10 pages on each side of the current one alive, so swiping back through a
        // pick of 15 rarely rebuilds previews.
        viewPager.setOffscreenPageLimit(10);
        adapter = new PreviewPagerAdapter(this, selectedMedia);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions are zero-based, so the third of five videos shows "3/5".
                pageCounter.setText((position + 1) + "/" + selectedMedia.size());
                // Arrow visibility, traced: with 3 items, page 0 hides previous and shows next;
                // page 2 shows previous and hides next. With 1 item, page 0 hides both, because 0
                // equals size - 1.
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                } else if (position > 0 && selectedMedia.size() > 1) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (selectedMedia.size() > 1 && position < selectedMedia.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                } else if (position == selectedMedia.size() - 1) {
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
        // Stays blank until appendMedia sets "1/N".
        pageCounter.setText("");
        // Must be registered before openPictureSelector, which passes this launcher to forResult;
        // registering it later than onCreate is not allowed by the activity result API.
        mediaLauncher = registerPickerLauncher();
        adContainer = findViewById(R.id.ad_container);
        showAdContainerPlaceholder(adContainer);
        openPictureSelector();


        findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btnconvert).setOnClickListener(this::openSavedNameScreen);
    }


    private void openPictureSelector() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();

        mainStyle.setSelectTextColor(getResources().getColor(R.color.black));
        selectorStyle.setSelectMainStyle(mainStyle);
        // Videos only, multiple selection, no camera tile. Files under 1 * 1024 * 1024 = 1,048,576
        // bytes and clips under 3 seconds are filtered out. The cap is 15 when AppPrefs.isAllowed
        // is true, otherwise 2.
        selectionModel = PictureSelector.create(ConvertVideoActivity.this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(PictureImageEngine.getInstance())
                .setSelectorUIStyle(selectorStyle)
                .setVideoPlayerEngine(new PictureVideoPlayerEngine())
                .isPageSyncAlbumCount(true)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setFilterMinFileSize(1 * 1024 * 1024)
                .setFilterVideoMinSecond(3)
                .setSelectLimitTipsListener((context, media, config, limitType) -> onSelectLimitReached(context, media, config, limitType))
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isDisplayCamera(false)
                .isPreviewFullScreenMode(false)
                .isVideoPauseResumePlay(true)
                .isMaxSelectEnabledMask(AppPrefs.isAllowed(getApplicationContext()))
                .setMaxSelectNum(AppPrefs.isAllowed(getApplicationContext()) ? 15 : 2)
                .setSelectedData(selectedMedia);
        selectionModel.forResult(mediaLauncher);


    }


    /**
     * Precondition: selectedMedia is non-empty, since element 0 is read first. appendMedia calls
     * it only after adding a pick that handleSelectedResults has already checked is non-empty. The
     * comparison ignores case, so "MP4" and "mp4" match.
     */
    public boolean allSameExtension() {
        String firstExtension = ((LocalMedia) selectedMedia.get(0)).getExtension();

        // Check if all elements have the same extension as the first one
        for (LocalMedia file : (List<LocalMedia>) selectedMedia) {
            if (!firstExtension.equalsIgnoreCase(file.getExtension())) {
                return false; // At least one element has a different extension
            }
        }

        // If loop completes without finding a different extension, all are the same
        return true;
    }


    /**
     * Runs on a worker thread. Each name is resolved against Movies/VDCompressor, and its record
     * is deleted when no file exists there. An exception on one name is swallowed so the loop goes
     * on to the rest.
     */
    private static void removeMissingRecords(List fileNames, MediaDatabase mediaDatabase) {
        for (String fileName : (List<String>) fileNames) {
            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor/" + fileName);
                if (!file.exists()) {
                    mediaDatabase.deleteVideo(fileName);
                }
            } catch (Exception ignored) {

            }
        }
    }

    private void showRewardedAd() {

        // Clearing the reference on dismissal means a later reward needs a new call to
        // loadRewardedAd.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        });
        if (rewardedAd != null) {
            // The reward callback is what lifts the selection limit, through onRewardEarned.
            rewardedAd.show(this, rewardItem -> onRewardEarned(rewardItem));
        }
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

    private void onCloseClicked(View view) {
        // finish runs only from the ad callback, after the interstitial step completes.
        App.getInstance().showInterstitialAd(this, this::finish);
    }

    private void openSavedNameScreen(View view) {
        Intent intent = new Intent(this, SavedNameActivity.class);
        // Copied to a typed array because the intent extra carries LocalMedia[] under
        // "LIST_VIDEO", the key DetailCompressActivity also reads.
        LocalMedia[] medias = (LocalMedia[]) selectedMedia.toArray(new LocalMedia[0]);
        for (LocalMedia media : medias) {
            // Locale.ROOT keeps lowercasing independent of the device language, so a label gives
            // the same type string in every locale.
            media.setCustomFileType(selectedTab.getText().toString().toLowerCase(Locale.ROOT));
        }
        intent.putExtra("LIST_VIDEO", medias);
        intent.putExtra("COMPRESS_MODE", 44);
        // The next screen starts only from the interstitial callback.
        App.getInstance().showInterstitialAd(this, () -> startIntent(intent));


    }

    /**
     * Invoked by the picker when a selection limit is hit. Any error showing the dialog is logged
     * and recorded to Crashlytics rather than thrown back into the picker.
     */
    private boolean onSelectLimitReached(Context context, LocalMedia media, SelectorConfig selectorConfig, int limitType) {
        try {
            showLimitDialog(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        // True is returned even when the dialog failed to show.
        return true;
    }

    private void onBackPressedSuper() {
        super.onBackPressed();
    }

    /**
     * Only OK and CANCELED are handled; any other result code leaves the screen as it is.
     */
    private void handleActivityResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            handleSelectedResults(PictureSelector.obtainSelectorList(result.getData()));
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled first pick leaves nothing to preview, so the screen closes.
            finish();
            Log.i("PictureSelectorTag", "onActivityResult PictureSelector Cancel");
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only after the interstitial callback.
        App.getInstance().showInterstitialAd(this, () -> onBackPressedSuper());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        // The arrows turn the preview pager one page.
        final int id = view.getId();

        if (id == R.id.tv_mp4) {
            selectTab(mp4Tab);
        } else if (id == R.id.tv_webm) {
            selectTab(webmTab);
        } else if (id == R.id.tv_flv) {
            selectTab(flvTab);
        } else if (id == R.id.tv_ts) {
            selectTab(tsTab);
        } else if (id == R.id.tv_3gp) {
            selectTab(threeGpTab);
        } else if (id == R.id.tv_m_4_V) {
            selectTab(m4vTab);
        } else if (id == R.id.tv_auto) {
            selectTab(autoTab);
        } else if (id == R.id.tv_avi) {
            selectTab(aviTab);
        } else if (id == R.id.iv_right) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (id == R.id.iv_left) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Every tab is reset to the unselected background before one is marked, so exactly one tab
     * looks selected and it matches selectedTab.
     */
    private void selectTab(TextView tab) {

        for (TextView view : (List<TextView>) tabViews) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.unselected_bg));
        }
        tab.setBackground(ContextCompat.getDrawable(this, R.drawable.selected_bg));
        selectedTab = tab;
    }

    private ActivityResultLauncher<Intent> registerPickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult(result));
    }

    /**
     * Must run before any use of the view fields; onCreate calls it straight after setContentView.
     */
    private void initViews() {
        previousButton = findViewById(R.id.iv_left);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_right);
        nextButton.setOnClickListener(this);
        loadingView = findViewById(com.luck.picture.lib.R.id.loading);
        viewPager = findViewById(R.id.viewPager);
        pageCounter = findViewById(R.id.page_counter);


        autoTab = findViewById(R.id.tv_auto);
        selectedTab = autoTab;
        mp4Tab = findViewById(R.id.tv_mp4);
        webmTab = findViewById(R.id.tv_webm);
        flvTab = findViewById(R.id.tv_flv);
        aviTab = findViewById(R.id.tv_avi);
        m4vTab = findViewById(R.id.tv_m_4_V);
        threeGpTab = findViewById(R.id.tv_3gp);
        tsTab = findViewById(R.id.tv_ts);

        autoTab.setOnClickListener(this);
        mp4Tab.setOnClickListener(this);
        webmTab.setOnClickListener(this);
        flvTab.setOnClickListener(this);
        aviTab.setOnClickListener(this);
        m4vTab.setOnClickListener(this);
        threeGpTab.setOnClickListener(this);
        tsTab.setOnClickListener(this);

        // A view in this list can take part in selection even while hidden.
        tabViews = new ArrayList<>();
        tabViews.add(autoTab);
        tabViews.add(mp4Tab);
        tabViews.add(webmTab);
        tabViews.add(flvTab);
        tabViews.add(aviTab);
        tabViews.add(m4vTab);
        tabViews.add(threeGpTab);
        tabViews.add(tsTab);
    }

    private void handleSelectedResults(ArrayList pickedMedia) {

        // An empty pick leaves nothing to convert, so the screen tells so and closes.
        if (pickedMedia.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_load), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Makes sure the list, adapter and tab views are touched on the UI thread.
        runOnUiThread(() -> {
            appendMedia(pickedMedia);
        });


    }

    /**
     * Adds to what is already selected, so a repeated pick accumulates items rather than replacing
     * them.
     */
    private void appendMedia(ArrayList pickedMedia) {
        selectedMedia.addAll(pickedMedia);
        adapter.notifyDataSetChanged();
        // Shows "1/N" with N the new total, whatever page the pager is on.
        pageCounter.setText("1/" + selectedMedia.size());

        hasSameExtension = allSameExtension();
        if (hasSameExtension) {
            for (TextView tv : (List<TextView>) tabViews) {
                // Matching is substring-based on lowercased text: with the extension "webm" and a
                // tab labelled "webm", that tab is the one hidden, unless an earlier tab in
                // tabViews also matches.
                if (((LocalMedia) selectedMedia.get(0)).getExtension().toLowerCase(Locale.ROOT).contains(tv.getText().toString().toLowerCase(Locale.ROOT))) {
                    tv.setVisibility(View.INVISIBLE);
                    break;
                }
            }

            // Unless the extension contains "mp4" (its tab is the hidden one then), the mp4 tab
            // becomes the selected one, so the hidden tab is never the output type.
            if (!((LocalMedia) selectedMedia.get(0)).getExtension().toLowerCase(Locale.ROOT).contains("mp4")) {
                selectTab(mp4Tab);
            }

        }
        // A single video has no other page, so both arrows are hidden.
        if (selectedMedia.size() == 1) {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        }
    }

    /**
     * Raises both the total and the video cap to 15 and turns on the max-select mask, matching the
     * premium settings in openPictureSelector.
     */
    private void onRewardEarned(RewardItem rewardItem) {

        selectionModel.setMaxSelectNum(
                15
        );
        selectionModel.setMaxVideoSelectNum(
                15
        );
        selectionModel.isMaxSelectEnabledMask(
                true
        );
    }


    /**
     * The ad is shown as soon as it loads; a failed load clears the reference and shows an error
     * toast.
     */
    public void loadRewardedAd(String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        showRewardedAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        Toast.makeText(getApplicationContext(), R.string.err_ad_fail, Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Applies the saved app language to the default Locale and to the context's resources before
     * inflating, so the dialog text uses that language. The change to the default Locale is
     * process-wide.
     */
    public void showLimitDialog(Context context) {
        Locale locale = new Locale(LocaleUtils.getSavedLanguage(context));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // rootView is passed only so the layout's root params resolve; attachToRoot is false
        // because the dialog owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limit_files, rootView, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog limitDialog = builder.create();

        view.findViewById(R.id.img_close).setOnClickListener(v -> dismissDialog(limitDialog, v));

        view.findViewById(R.id.btn_gopremium).setOnClickListener(v -> onUpgradeClicked(limitDialog, v));

        view.findViewById(R.id.btn_watchads).setOnClickListener(v -> onWatchAdClicked(limitDialog, v));

        // The transparent window background lets the dialog layout's own background show.
        limitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        limitDialog.show();

    }

    /**
     * The dialog is dismissed right after the load starts; showing the ad depends on the load
     * callback.
     */
    private void onWatchAdClicked(AlertDialog alertDialog, View view) {
        Toast.makeText(
                getApplicationContext(),
                LocaleUtils.getConfigText(
                        getResources().getConfiguration(),
                        R.string.text_ad_checking, this),
                Toast.LENGTH_LONG
        ).show();
        loadRewardedAd(this.getString(R.string.rewarded_ad_unit_id));
        alertDialog.dismiss();
    }

    private static void dismissDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void onUpgradeClicked(AlertDialog alertDialog, View view) {
        startActivity(new Intent(this, PremiumActivity.class));
        alertDialog.dismiss();
    }

    /**
     * The banner becomes visible only when AppPrefs.isAllowed is false; failures are ignored.
     */
    @Override
    public void showAdBanner() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Failures are ignored here too, so hiding never throws.
     */
    @Override
    public void hideAdBanner() {

        try {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }
}
