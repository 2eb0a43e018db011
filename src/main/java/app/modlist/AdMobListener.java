/*
 * Relays AdMob ad callbacks to the activity. A successful load sets the activity's
 * googleBannerReady flag and asks it to recompute banner visibility. A failed load or a closed ad
 * replaces the activity's stored adRequest with a newly built one. Open, click and impression
 * events are ignored.
 */
package app.modlist;

import com.PriteVia.furniture.mods.MainAppActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AdMobListener extends AdListener {
    public final MainAppActivity activity;

    public AdMobListener(MainAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The flag is set first so that updateBannerVisibility reads the new state.
        activity.googleBannerReady = true;
        activity.updateBannerVisibility();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Keep a fresh request for the next attempt
        activity.adRequest = new AdRequest.Builder().build();
    }

    @Override
    public void onAdClosed() {
        // Keep a fresh request for the next interstitial
        activity.adRequest = new AdRequest.Builder().build();
    }

    @Override public void onAdOpened() { /* nothing */ }
    @Override public void onAdClicked() { /* nothing */ }
    @Override public void onAdImpression() { /* nothing */ }
}
