package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/** Stand-in for the Google Mobile Ads SDK: an interstitial that loads blank and closes as soon as it is shown. */
public abstract class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        deliver(callback, new InterstitialAd(adUnitId) {
        });
    }

    public void show(Activity activity) {
        showBlank(activity, null);
    }
}
