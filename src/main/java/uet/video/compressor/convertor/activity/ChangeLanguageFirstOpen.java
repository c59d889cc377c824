/*
 * Runs a first-run language picker that also shows a native ad while the user chooses. onCreate
 * calls AppPrefs.setLanguageSet(true), builds the same sorted, preselected list as
 * ChangeLanguageActivity and fills adContainer2 with either a cached native ad or one loaded now
 * behind a loading dialog. Every tap saves the chosen code at once; confirm or back applies it and
 * shows an interstitial, whose callback opens Step2Activity and finishes this screen. The loading
 * dialog closes at whichever comes first: ad loaded, ad failed, or a 5000 ms timeout.
 */
package uet.video.compressor.convertor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import listener.OnLanguageSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import picker.ui.FlagListAdapter;

import model.LanguageItem;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class ChangeLanguageFirstOpen extends BaseActivity implements OnLanguageSelectedListener{
    RecyclerView recyclerView;
    FlagListAdapter adapter;
    /**
     * Main-thread handler that runs the loading-dialog timeout; dismissLoadingDialog removes the
     * pending callback from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    View confirmButton;

    /**
     * Holds only an ad loaded by this screen, so onDestroy can destroy it; a cached ad taken from
     * App is shown but not stored here.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private Dialog loadingDialog;
    /**
     * Pending timeout; non-null only while a dismiss is scheduled and has not yet run or been
     * cancelled.
     */
    private Runnable dismissRunnable;

    public List languages = new ArrayList<>();

    /**
     * Static entry point used by the anonymous AdListener's failure callback; it only forwards to
     * dismissLoadingDialog.
     */
    static void dismissLoadingDialogFrom(ChangeLanguageFirstOpen activity) {
        activity.dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        // Called first thing in onCreate, so the flag is set as soon as this screen is created,
        // before any language is chosen.
        AppPrefs.setLanguageSet(this, true);
        recyclerView = findViewById(R.id.languageRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        for (String languageCode : LocaleUtils.languageCodes) {
            languages.add(new LanguageItem(languageCode));
        }

        // Sorting uses LanguageItem's natural ordering; the unsorted list is replaced before the
        // adapter receives it.
        languages = (List) languages.stream().sorted().collect(Collectors.toList());

        // Apply the selected language
        String lang = LocaleUtils.getSavedLanguage(getApplicationContext());
        // The first item matching the saved code, ignoring case, starts selected; with no match,
        // nothing does and "en" becomes the fallback.
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if (lang.equalsIgnoreCase(item.getCode())) {
                item.setSelected(true); // mark as selected
                break;
            }
        }

        this.adapter = new FlagListAdapter(getApplicationContext(), languages, this);
        recyclerView.setAdapter(adapter);

        loadNativeAd(findViewById(R.id.adContainer2));

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Success path of the ad load: stores the ad for onDestroy, shows it, then closes the loading
     * dialog and cancels its timeout.
     */
    private void onNativeAdLoaded(FrameLayout adContainer, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        populateNativeAd(adContainer, nativeAd);
        dismissLoadingDialog();
    }

    private void onConfirmClicked(View view) {
        applyLanguageAndNext();
    }

    private void applyLanguageAndNext() {
        // Fallback when no item is selected.
        String lang = "en";
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if(item.isSelected()){
                lang = item.getCode();
                break;
            }
        }

        // Apply the new language
        LocaleUtils.setLanguage(getApplicationContext(), lang);
        // The next screen opens only after the interstitial callback. This activity then
        // finishes, so back on Step2Activity does not bring it back.
        App.getInstance().showInterstitialAd(ChangeLanguageFirstOpen.this, this::openStep2Activity);
    }

    /**
     * Finishing after starting Step2Activity keeps this screen off the back stack.
     */
    private void openStep2Activity() {
        startActivity(new Intent(ChangeLanguageFirstOpen.this, Step2Activity.class));
        finish();
    }

    private void loadNativeAd(FrameLayout adContainerView) {
        // Collapse the ad container when ads are not to be shown
        if (AppPrefs.isAllowed(this)) {
            // Setting the height to 0 and removing all children hides the slot without changing
            // visibility; the early return also skips the updateNativeAd call below.
            ViewGroup.LayoutParams params = adContainerView.getLayoutParams();
            params.height = 0;
            adContainerView.removeAllViews();
            adContainerView.setLayoutParams(params);
            return;
        }
        // A cached ad from App is used when present; otherwise a fresh load starts, with the
        // dialog covering the wait.
        NativeAd nativeAd = App.getInstance().getNativeAd();
        if (nativeAd != null) {
            populateNativeAd(adContainerView, nativeAd);
        } else {
            showLoadingDialog();
            // The timeout is scheduled before the request, so the dialog still closes if neither
            // success nor failure arrives within 5000 ms.
            scheduleLoadingDismiss();

            com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build();

            // Both outcomes end the dialog: success goes through onNativeAdLoaded, failure through
            // dismissLoadingDialogFrom.
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_first_open))
                    .forNativeAd(loadedAd -> {
                        onNativeAdLoaded(adContainerView, loadedAd);
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            dismissLoadingDialogFrom(ChangeLanguageFirstOpen.this);
                        }
                    }).withNativeAdOptions(adOptions).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        // Runs in both branches but not after the early return; in the fresh-load branch it runs
        // before the ad arrives, since loadAd returns before its callbacks fire.
        App.getInstance().updateNativeAd(null);
    }

    private void scheduleLoadingDismiss() {
        // Removing the previous runnable keeps at most one timeout pending if loading starts
        // twice.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = this::dismissLoadingDialog;
        handler.postDelayed(dismissRunnable, 5000);
    }

    private void showLoadingDialog() {
        // No dialog is shown on a finishing activity, where adding a window can fail.
        if (isFinishing()) return;

        // A dialog that is already showing is kept rather than stacking a second one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        try {
            loadingDialog = new Dialog(this, R.style.FullScreenDialogStyle);
            loadingDialog.setContentView(R.layout.dialog_native_loading);
            // Not cancelable, so back cannot close it; only the dismiss paths do.
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            loadingDialog.show();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Removing the callback stops a late timeout from firing. The field is cleared even if dismiss
     * throws.
     */
    private void dismissLoadingDialog() {
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
        // Repeat calls do nothing once both fields are null. For example, if the ad loads at 2 s,
        // this call removes the 5 s timeout, which never fires, and a later failure callback finds
        // nothing to close.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                //ignore
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing here also cancels any pending timeout, so it cannot run after the activity is
        // gone.
        dismissLoadingDialog();
        // Only an ad loaded by this screen is destroyed; a cached ad from App is never stored in
        // this field.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Inflates the ad layout, registers the headline, body, call-to-action, icon and media views,
     * fills them from the ad, and replaces the placeholder's children with the result. The outer
     * catch swallows any error, so a failure before removeAllViews leaves the placeholder as it
     * was.
     */
    public void populateNativeAd(final FrameLayout adPlaceholder, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        try {
            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.layout_native_ad2, null);

            MediaView mediaView = nativeAdView.findViewById(com.luck.picture.lib.R.id.ad_media);
            nativeAdView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);

            nativeAdView.setHeadlineView(nativeAdView.findViewById(com.luck.picture.lib.R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(com.luck.picture.lib.R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(com.luck.picture.lib.R.id.nativeSponsoredTextView));
            nativeAdView.setIconView(nativeAdView.findViewById(com.luck.picture.lib.R.id.ad_app_icon));

            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

            // A missing body is GONE, a missing call to action is INVISIBLE so its space stays,
            // and a missing icon is GONE.
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(View.GONE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // Registers the ad with the view only after all asset views have been assigned.
            nativeAdView.setNativeAd(nativeAd);

            // Has its own catch, so a media failure still lets the ad be added to the placeholder
            // below.
            try {
                nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

            adPlaceholder.removeAllViews();
            adPlaceholder.addView(nativeAdView);
        } catch (Exception e) {
            //ignore
        }
    }


    @Override
    public void onLanguageSelected(LanguageItem language) {
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if (item.getCode().equalsIgnoreCase(language.getCode())) {
                item.setSelected(true); // mark as selected
            } else {
                item.setSelected(false);
            }
        }
        // Unlike ChangeLanguageActivity, each tap saves the code immediately, before confirm is
        // pressed.
        LocaleUtils.saveLanguage(this, language.getCode());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the flow: it applies the current choice and proceeds exactly like
        // confirm.
        applyLanguageAndNext();
    }

}
