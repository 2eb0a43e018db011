/*
 * Reports a banner's load result to MainActivity. A loaded ad marks googleBannerReady and has the
 * activity recompute which banner shows, while a failed or closed ad leaves a fresh AdRequest on
 * the activity.
 */
package app.modlist;

import com.PriteVia.furniture.mods.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * The home screen's AdMob banner listener.
 */
public class FullScreenAdCallback extends AdListener {
    public final MainActivity activity;

    public FullScreenAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The flag is set before the update so the update sees this banner as ready.
        activity.googleBannerReady = true;
        activity.updateBannerVisibility();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.adRequest = new AdRequest.Builder().build();
    }

    @Override
    public void onAdClosed() {
        activity.adRequest = new AdRequest.Builder().build();
    }
}
