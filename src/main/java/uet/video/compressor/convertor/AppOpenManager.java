/*
 * Shows an app-open ad when the whole app returns to the foreground, taking that signal from
 * ProcessLifecycleOwner and tracking the current activity through activity callbacks. onStart
 * loads an ad if no fresh one is held, then shows the held ad unless the current screen is the
 * splash, a Step screen or the premium screen. An ad stays usable for 4 hours after loading.
 * isAdShowing and isFullScreenShowing keep two full-screen ads from overlapping, and dismissal
 * shifts App.lastAdTime.
 */
package uet.video.compressor.convertor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.activity.BaseActivity;
import uet.video.compressor.convertor.activity.PremiumActivity;
import uet.video.compressor.convertor.activity.SplashActivity;
import uet.video.compressor.convertor.activity.Step1Activity;
import uet.video.compressor.convertor.activity.Step2Activity;
import uet.video.compressor.convertor.activity.Step3Activity;

public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Public so App can mark its interstitials; while true, showAdIfAvailable does nothing.
     */
    public static boolean isAdShowing = false;
    private static boolean isFullScreenShowing = false;
    private final App app;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime = 0;
    private Activity currentActivity;

    /**
     * Registers itself for both activity and process lifecycle events, so constructing it is all
     * that is needed to start the flow.
     */
    public AppOpenManager(App app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (AppPrefs.isAllowed(app)) {
            return;
        }
        if (!isFullScreenShowing && !isAdAvailable()) {
            loadAd();
        }
        // Screens are matched by simple class name, ignoring case; with no current activity,
        // nothing is shown.
        if (currentActivity != null && !SplashActivity.class.getSimpleName().equalsIgnoreCase(currentActivity.getClass().getSimpleName()) &&
                !Step1Activity.class.getSimpleName().equalsIgnoreCase(currentActivity.getClass().getSimpleName()) &&
                !Step2Activity.class.getSimpleName().equalsIgnoreCase(currentActivity.getClass().getSimpleName()) &&
                !Step3Activity.class.getSimpleName().equalsIgnoreCase(currentActivity.getClass().getSimpleName()) &&
                !PremiumActivity.class.getSimpleName().equalsIgnoreCase(currentActivity.getClass().getSimpleName())) {
            showAdIfAvailable();
        }
    }

    /**
     * Returns at once if a fresh ad is held. A failed load is ignored, leaving appOpenAd null
     * until the next onStart retries.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                app, app.getApplicationContext().getString(R.string.open_ads_unit_id), request,
                loadCallback
        );
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithinHours(4);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The most recently started activity is where the ad is shown, and its class decides the
        // exclusions in onStart.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the reference on any destroy, so showAdOnUiThread skips showing while it is null.
        currentActivity = null;
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void showAdIfAvailable() {
        if (isAdShowing || isFullScreenShowing) {
            return;
        }
        if (!isAdAvailable()) {
            return;
        }

        // isFullScreenShowing is true from show until dismissal. lastActivity remembers the
        // BaseActivity notified on show, so the same one is notified on dismissal even if
        // currentActivity has changed.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    Activity lastActivity;

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isFullScreenShowing = false;
                        // Setting lastAdTime 10 s in the past makes interstitial gaps count as if
                        // 10 s had already passed; the fallback interstitial becomes eligible 45 s
                        // after this dismissal instead of 55 s.
                        App.lastAdTime = System.currentTimeMillis() - 10000;
                        loadAd();
                        if (lastActivity != null && lastActivity instanceof BaseActivity) {
                            try {
                                ((BaseActivity) lastActivity).onOpenAdDismissed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            lastActivity = null;
                        }
                    }

                    // Leaves appOpenAd and the flags unchanged, so a later foreground can try the
                    // same ad again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isFullScreenShowing = true;
                        if (currentActivity instanceof BaseActivity) {
                            try {
                                lastActivity = currentActivity;
                                ((BaseActivity) currentActivity).onOpenAdShowed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Exceptions are swallowed, for example when currentActivity is null at
                        // click time.
                        try {
                            Bundle params = new Bundle();
                            params.putString("screen_name", currentActivity.getClass().getSimpleName());
                            params.putString("content", "open_ads");
                            FirebaseAnalytics.getInstance(currentActivity).logEvent("click_ads", params);
                        } catch (Exception e) {
                        }
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // Posted 500 ms later on the calling thread's Looper, then run on the UI thread of
        // whichever activity is current at that moment.
        new Handler().postDelayed(this::showAdOnUiThread, 500);
    }

    private void showAd() {
        appOpenAd.show(currentActivity);
    }

    private void showAdOnUiThread() {
        try {
            if (currentActivity != null) {
                currentActivity.runOnUiThread(this::showAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with numHours 4: an ad loaded 3 h ago gives loadTime minus (now minus 4 h) = 1 h,
     * which is positive, so true. With loadTime still 0 the result is false.
     */
    private boolean wasLoadedWithinHours(long numHours) {
        long windowStart = new Date().getTime() - numHours * DateUtils.HOUR_IN_MILLIS;
        return loadTime - windowStart > 0;
    }
}
