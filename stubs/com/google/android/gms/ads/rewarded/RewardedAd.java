package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Stand-in for the Google Mobile Ads SDK: a rewarded ad that loads blank, grants its reward when shown and closes. */
public abstract class RewardedAd extends FullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(callback, new RewardedAd(adUnitId) {
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is fixed at one of type reward; the SDK takes it from the ad unit's settings.
        RewardItem reward = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };
        showBlank(activity, () -> {
            if (listener != null) {
                listener.onUserEarnedReward(reward);
            }
        });
    }
}
