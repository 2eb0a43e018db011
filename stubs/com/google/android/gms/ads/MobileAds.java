// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** What the stand-ins report reaches their listeners later, on the main looper. */
    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
