/*
 * Keeps process-wide state for ads and remote config and does startup setup; other code reaches it
 * through getInstance after onCreate. Callers drive interstitials. loadInterstitialAd fills
 * interstitialAd from a preferred unit, with a fallback unit. showInterstitialAd and
 * showHighEcpmInterstitialAd compare the time since lastAdTime to decide whether to show that ad
 * before running the caller's AdAction. App sets the static AppOpenManager.isAdShowing around
 * interstitials so app-open ads stay hidden, and AppOpenManager shifts lastAdTime after its own
 * ad. When AppPrefs.isAllowed reports true, nothing is loaded or shown.
 */
package uet.video.compressor.convertor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.Level;
import com.arthenica.ffmpegkit.Signal;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.manager.PictureCacheManager;

import java.lang.reflect.Method;

import helper.AdAction;
import helper.PictureSelectorEngineImpl;

import com.google.android.gms.tasks.Task;

import app.remoteconfig.FetchSettings;

import app.billing.BillingManager;
import app.billing.AppPrefs;

public class App extends Application implements IApp {
    private static App instance;
    private static AppOpenManager appOpenManager;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    /**
     * True only when interstitialAd came from the inter_high_ecpm unit. A fallback ad leaves it
     * false, so showInterstitialAd can use that ad only through its 55-second branch.
     */
    private boolean interstitialLoaded;
    /**
     * Millis of the last interstitial dismissal, shared with AppOpenManager; 0 makes the first gap
     * check pass at once.
     */
    public static long lastAdTime = 0;
    public static long versionCode = 0;

    public static App getInstance() {
        return instance;
    }

    /**
     * Reads "version_code" only on a successful fetch-and-activate; on failure versionCode keeps
     * its old value.
     */
    private static void onConfigFetched(FirebaseRemoteConfig firebaseRemoteConfig, Task<Boolean> task){
        if(task.isSuccessful()){
            versionCode = firebaseRemoteConfig.getLong("version_code");
        }
    }

    /**
     * Completes asynchronously; exceptions while setting up the request are swallowed, leaving
     * versionCode unchanged.
     */
    public void fetchRemoteConfig(){
        try{
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FetchSettings configSettings = new FetchSettings.Builder().build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> onConfigFetched(firebaseRemoteConfig, task));
        }catch (Exception ignored){
        }
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return new PictureSelectorEngineImpl();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    private void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    private void clearCache() {
        PictureCacheManager.deleteAllCacheDirFile(getAppContext());
    }

    public void initAppOpenManager() {
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Counts rounds in which both units failed. Once it exceeds 2, loadInterstitialAd returns
     * early, and only a successful load resets it in this class, which can then no longer start.
     */
    int failedLoadCount = 0;

    /**
     * Tries the preferred unit and, only if that fails, the fallback unit with the same request; a
     * success on either clears failedLoadCount. interstitialLoaded is cleared first so it cannot
     * stay true for an ad being replaced.
     */
    public void loadInterstitialAd() {
        if (AppPrefs.isAllowed(getApplicationContext())) {
            return;
        }
        if (failedLoadCount > 2) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialLoaded = false;
        InterstitialAd.load(this, this.getString(R.string.inter_high_ecpm_ads_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        failedLoadCount = 0;
                        interstitialLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        interstitialLoaded = false;
                        InterstitialAd.load(
                                App.this,
                                App.this.getString(R.string.inter_ads_unit_id),
                                adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                                        interstitialAd = ad;
                                        failedLoadCount = 0;
                                        interstitialLoaded = false;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        interstitialAd = null;
                                        failedLoadCount++;
                                    }
                                });
                    }
                });
    }


    /**
     * Each call starts a new request whose ad replaces nativeAd through setNativeAd. No failure
     * listener is set, so nativeAd keeps its old value if loading fails.
     */
    public void loadNativeAd() {
        if (AppPrefs.isAllowed(getApplicationContext())) {
            return;
        }
        AdLoader.Builder builder =
                new AdLoader.Builder(getApplicationContext(), getResources().getString(R.string.native_ads_unit));
        builder.forNativeAd(this::setNativeAd);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the given ad for immediate use and requests a fresh one that overwrites it when it
     * arrives.
     */
    public void updateNativeAd(NativeAd nativeAD) {
        this.nativeAd = nativeAD;
        loadNativeAd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PictureAppMaster.getInstance().setApp(this);
        try {
            // disableDeathOnFileUriExposure is not public SDK API, so it is looked up reflectively
            // and invoked as a static method with a null receiver; failures are printed and
            // startup goes on.
            Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BillingManager.getInstance(getApplicationContext());
        FFmpegKitConfig.ignoreSignal(Signal.SIGXCPU);
        FFmpegKitConfig.setLogLevel(Level.AV_LOG_INFO);
        AppPrefs.incrementOpenAppTimes(getApplicationContext());
        new Thread(this::clearCache).start();
        fetchRemoteConfig();

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(App::logFcmToken);
    }

    private static void logFcmToken(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("hihi", "Fetching FCM registration token failed", task.getException());
            return;
        }
        Log.d("hihi", task.getResult());
    }

    /**
     * Returns true when the action ran at once for an allowed user or the fallback ad was shown,
     * and false otherwise, including the preferred-ad path. Example with lastAdTime 30 s ago:
     * neither the 40 s nor the 55 s gap is met, so the action runs now. If no ad is held, a reload
     * starts, since 30 s exceeds 10 s.
     */
    public boolean showInterstitialAd(Activity activity, AdAction action) {
        if (AppPrefs.isAllowed(this)) {
            action.apply();
            return true;
        }
        try {
            long nowTime = System.currentTimeMillis();
            // The preferred ad needs a 40 s gap and the fallback 55 s; the 20 s check in
            // showHighEcpmInterstitialAd is then already met.
            if (interstitialLoaded && this.interstitialAd != null && nowTime - lastAdTime > 40000) {
                showHighEcpmInterstitialAd(activity, action);
            } else if (this.interstitialAd != null && nowTime - lastAdTime > 55000) {
                // The action waits until the ad is dismissed or fails to show, so the caller
                // continues after the ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A replacement is requested so the next call has an ad ready, and the gap
                        // restarts from now.
                        loadInterstitialAd();
                        AppOpenManager.isAdShowing = false;
                        lastAdTime = System.currentTimeMillis();
                        action.apply();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        action.apply();
                        AppOpenManager.isAdShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenManager.isAdShowing = true;
                    }
                });
                interstitialAd.show(activity);
                return true;
            } else {
                // Reloads only when no ad is held and over 10 s has elapsed, so rapid calls do not
                // pile up requests.
                if (this.interstitialAd == null && nowTime - lastAdTime > 10000) {
                    loadInterstitialAd();
                }
                action.apply();
                AppOpenManager.isAdShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            action.apply();
            AppOpenManager.isAdShowing = false;
        }
        return false;
    }

    /**
     * Shows the preferred ad when it is held and over 20 s has passed since lastAdTime. Otherwise
     * it runs the action at once, first reloading if no ad is held, over 10 s has passed and a
     * network is reported.
     */
    public void showHighEcpmInterstitialAd(Activity activity, AdAction action) {
        try {
            if (AppPrefs.isAllowed(getAppContext())) {
                action.apply();
                return;
            }
            long nowTime = System.currentTimeMillis();
            if (interstitialLoaded && this.interstitialAd != null && nowTime - lastAdTime > 20000) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitialAd();
                        AppOpenManager.isAdShowing = false;
                        lastAdTime = System.currentTimeMillis();
                        action.apply();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        action.apply();
                        AppOpenManager.isAdShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        FirebaseAnalytics.getInstance(getAppContext()).logEvent("show_full_high_ecpm", null);
                    }
                });
                // isAdShowing is set before show rather than in onAdShowedFullScreenContent, so
                // AppOpenManager skips its ad even while this one is opening.
                AppOpenManager.isAdShowing = true;
                interstitialAd.show(activity);
            } else {
                if (this.interstitialAd == null && nowTime - lastAdTime > 10000) {
                    if (isNetworkConnected()) {
                        loadInterstitialAd();
                    }
                }
                action.apply();
                AppOpenManager.isAdShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            action.apply();
            AppOpenManager.isAdShowing = false;
        }
    }

    /**
     * Starts from true, so a failure reaching the connectivity service reports connected. It
     * returns false only when there is no active network or that network is not connected.
     */
    public boolean isNetworkConnected(){
        boolean connectionStatus = true;
        try {
            ConnectivityManager con_manager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isConnected()) return true;
            connectionStatus = false;
        } catch (Exception e) {
        }
        return connectionStatus;
    }

    @Override
    public Context getAppContext() {
        return this;
    }
}
