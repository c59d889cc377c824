package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK (no class of the real SDK): the shared part of the blank
 * full-screen ads. A load answers on the main thread with a blank ad; showing it reports shown,
 * an impression, and at once dismissed. It remembers the activity each kind of ad was last shown
 * over, so that tests can see where an ad appeared.
 */
public abstract class FullScreenAd {
    private static final Map<Class<?>, WeakReference<Activity>> lastShownOver = new HashMap<>();

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The activity an ad of this kind (e.g. AppOpenAd.class) was last shown over, or null. */
    public static synchronized Activity getLastShownActivity(Class<? extends FullScreenAd> kind) {
        WeakReference<Activity> ref = lastShownOver.get(kind);
        return ref == null ? null : ref.get();
    }

    private static synchronized void recordShown(Class<? extends FullScreenAd> kind, Activity activity) {
        lastShownOver.put(kind, new WeakReference<>(activity));
    }

    /** Answers a load on the main thread, as the real SDK does. */
    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the blank ad once: it closes as soon as it is shown. A second show fails as in the SDK. */
    protected void showBlank(Activity activity, Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown or has no activity.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        for (Class<?> kind = getClass(); kind != FullScreenAd.class; kind = kind.getSuperclass()) {
            if (kind.getSuperclass() == FullScreenAd.class) {
                recordShown(kind.asSubclass(FullScreenAd.class), activity);
            }
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (whileShown != null) {
            whileShown.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
