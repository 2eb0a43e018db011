/*
 * Receives Facebook ads SDK interstitial callbacks for the activity. Only a completed load has an
 * effect: it sets the activity's fanBannerReady flag and re-runs its banner visibility update.
 * Display, dismissal, error, click and impression events do nothing.
 */
package app.modlist;

import com.PriteVia.furniture.mods.MainAppActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialListener implements InterstitialAdListener {
    public final MainAppActivity activity;

    public FacebookInterstitialListener(MainAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.fanBannerReady = true;
        activity.updateBannerVisibility();
    }

    @Override public void onInterstitialDisplayed(Ad ad) { /* nothing */ }
    @Override public void onInterstitialDismissed(Ad ad) { /* nothing */ }
    @Override public void onError(Ad ad, AdError adError) { /* nothing */ }
    @Override public void onAdClicked(Ad ad) { /* nothing */ }
    @Override public void onLoggingImpression(Ad ad) { /* nothing */ }
}
