/*
 * Keeps the app's full-screen ad objects in static fields shared by every screen.
 * setupRewardedVideoAd must run before loadRewardedVideoAd, and interstitialAd must be assigned
 * before showInterstitial, or those calls meet a null field. Rewarded-video events go to whatever
 * rewardedListener holds when they fire. Each closed video starts a new load.
 */
package app.modlist;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.prefs.Prefs;

/**
 * The app's full-screen ads: one rewarded video and one interstitial, set up by the splash screen.
 */
public class AdsManager {
    /**
     * Becomes true once a rewarded video has loaded.
     */
    public static boolean rewardedVideoLoaded;
    public static RewardedVideoAd rewardedVideoAd;
    /**
     * Read at each event, so whoever shows the video may put their own listener here.
     */
    public static AdEventListener rewardedListener;
    public static InterstitialAd interstitialAd;

    public interface AdEventListener {
        void onRewardedAdClosed();

        void onRewardEarned();

        void onRewardedAdFailed();
    }

    public static void setupRewardedVideoAd(final Context context, AdEventListener listener) {
        rewardedListener = listener;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedVideoLoaded = true;
            }

            @Override
            public void onRewarded(RewardItem reward) {
                rewardedListener.onRewardEarned();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                rewardedListener.onRewardedAdClosed();
                // The listener is told first, then the next video is requested so one is ready for
                // the following show.
                loadRewardedVideoAd(context);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failure is only reported; no new load is started here.
                rewardedListener.onRewardedAdFailed();
            }
        });
        loadRewardedVideoAd(context);
    }

    public static void loadRewardedVideoAd(Context context) {
        // The ad unit id comes from the stored settings under rewardedId; the literal is used when
        // that key is absent.
        rewardedVideoAd.loadAd(Prefs.getInstance(context).getString("rewardedId",
                "ca-app-pub-3940256099942544/5224354917"), new AdRequest.Builder().build());
    }

    public static void showInterstitial() {
        interstitialAd.show();
    }
}
