package app.modlist;

import com.PriteVia.furniture.mods.SplashScreen;

/**
 * A listener for the splash screen that ignores every rewarded ad event.
 */
public class SplashAdCallback implements AdsManager.AdEventListener {
    public final SplashScreen splashScreen;

    public SplashAdCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onRewardedAdClosed() { /* don't care */ }

    @Override
    public void onRewardEarned() { /* don't care */ }

    @Override
    public void onRewardedAdFailed() { /* don't care */ }
}
