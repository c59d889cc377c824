/*
 * Keeps one banner slot per screen. Every public loader ends in loadBannerInto or loadNativeAd.
 * Both first pass the container through takesAd, which records it as bannerContainer when it lies
 * in this window and hides it for allowed users. Every hide/show alias ends in setBannerVisible,
 * which acts only on bannerContainer. So hiding and showing do nothing until a loader has run with
 * a container from this screen. An ad is put into its container only after it loads, and a failed
 * load hides the container.
 */
package uet.video.compressor.convertor.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.billing.AppPrefs;
import uet.video.compressor.convertor.R;

/**
 * Base of the app's screens. It loads the page banner into the container a screen hands it, and
 * hides that banner while an app-open ad is on screen. The screens name the banner loader and the
 * hide/show hooks in several ways; every name is declared here and does the same job.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the last container from this window's own view tree that was passed to a loader. It is
     * null until then, and while it is null setBannerVisible does nothing.
     */
    private FrameLayout bannerContainer;

    /** Called by AppOpenManager when an app-open ad covers this screen. */
    public void onOpenAdShowed() {
        // Each hide alias ends in setBannerVisible(false), so calling them all hides the banner
        // exactly as one call would. A subclass that overrides any of these names is still reached
        // from here.
        hideAd();
        hideAdBanner();
        hideAdContainer();
        hideAdView();
        hideAds();
        hideBanner();
        hideBannerAd();
        hideLoading();
    }

    /** Called by AppOpenManager when the app-open ad over this screen is dismissed. */
    public void onOpenAdDismissed() {
        // Showing passes through the same AppPrefs check as loading, so an allowed user's banner
        // stays hidden even when the ad is dismissed.
        showAd();
        showAdBanner();
        showAdContainer();
        showAdView();
        showAds();
        showBanner();
        showBannerAd();
        showLoading();
    }

    public void hideAd() {
        setBannerVisible(false);
    }

    public void showAd() {
        setBannerVisible(true);
    }

    public void hideAdBanner() {
        setBannerVisible(false);
    }

    public void showAdBanner() {
        setBannerVisible(true);
    }

    public void hideAdContainer() {
        setBannerVisible(false);
    }

    public void showAdContainer() {
        setBannerVisible(true);
    }

    public void hideAdView() {
        setBannerVisible(false);
    }

    public void showAdView() {
        setBannerVisible(true);
    }

    public void hideAds() {
        setBannerVisible(false);
    }

    public void showAds() {
        setBannerVisible(true);
    }

    public void hideBanner() {
        setBannerVisible(false);
    }

    public void showBanner() {
        setBannerVisible(true);
    }

    public void hideBannerAd() {
        setBannerVisible(false);
    }

    public void showBannerAd() {
        setBannerVisible(true);
    }

    public void hideLoading() {
        setBannerVisible(false);
    }

    public void showLoading() {
        setBannerVisible(true);
    }

    /**
     * The overloads without an ad unit all use the home banner unit from resources. The
     * two-argument ones pass their own unit through unchanged.
     */
    public void loadBannerAd(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    public void loadBannerAd(FrameLayout container, String adUnitId) {
        loadBannerInto(container, adUnitId);
    }

    public void loadBanner(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    public void loadBanner(FrameLayout container, String adUnitId) {
        loadBannerInto(container, adUnitId);
    }

    public void initBanner(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    public void loadDefaultBanner(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    public void loadAd(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    public void showAdContainerPlaceholder(FrameLayout container) {
        loadBannerInto(container, getString(R.string.ad_unit_banner_home));
    }

    /** A native ad fills the container. */
    public void loadNativeAd(FrameLayout container, String adUnitId) {
        // A null container, or an allowed user, means nothing is requested.
        if (!takesAd(container)) {
            return;
        }
        new AdLoader.Builder(this, adUnitId).forNativeAd(nativeAd -> {
            // The view is inflated without a parent because showAdIn attaches it. Only the
            // headline asset is bound to a view.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad2, null);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.setNativeAd(nativeAd);
            showAdIn(container, adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // When loading fails, the container is hidden rather than left empty.
                container.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * A container in this screen's own view tree becomes the page's ad container; a dialog's leaves
     * it as it is. Paid users get no ad, so the container is hidden then.
     */
    private boolean takesAd(FrameLayout container) {
        if (container == null) {
            return false;
        }
        // Comparing root views tells a container in this activity's layout from one in a dialog's
        // separate window. Only the first kind replaces bannerContainer, so the hide/show hooks
        // never act on a dialog's ad.
        if (container.getRootView() == getWindow().getDecorView()) {
            bannerContainer = container;
        }
        // The container is recorded before this check, so for allowed users setBannerVisible keeps
        // hiding it later as well.
        if (AppPrefs.isAllowed(this)) {
            container.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private static void showAdIn(FrameLayout container, View adView) {
        // Removing the earlier ad first keeps repeated loads into one container from stacking
        // views.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void setBannerVisible(boolean visible) {
        if (bannerContainer != null) {
            // Visibility rechecks AppPrefs each time, so "show" never reveals the banner for an
            // allowed user.
            bannerContainer.setVisibility(visible && !AppPrefs.isAllowed(this) ? View.VISIBLE : View.GONE);
        }
    }

    /** An adaptive banner fills the container. */
    private void loadBannerInto(FrameLayout container, String adUnitId) {
        if (!takesAd(container)) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // The width is given in dp: pixels divided by density. For example, 1080 px at density
        // 2.75 gives 392 dp after truncation. The adaptive size then picks a height that suits the
        // current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is attached only once it has loaded, so the container stays as it was
                // until an ad is ready.
                showAdIn(container, adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed banner hides its container, and later show calls can reveal that empty
                // container again for users who are not allowed.
                container.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
