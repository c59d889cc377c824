package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: callbacks of a full-screen (interstitial, rewarded, app-open) ad. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
