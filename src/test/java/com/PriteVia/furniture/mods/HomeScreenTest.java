/*
 * Robolectric tests of the home screen: each starts MainActivity through AppTest helpers, taps
 * cards in the three tab lists, and checks favourites, lock badges, dialogs, started activities
 * and requested ads. Main-looper work, such as dialog handlers and the ad stubs' reports, runs
 * only when a test idles or waits, and tests that need loaded AdMob ads call setLive(true) first.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.modlist.AdsManager;
import app.modlist.FavoriteStore;
import app.modlist.ModItem;
import app.modlist.ModListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeScreenTest extends AppTest {
    /**
     * Null if no view is laid out at that position; tests look holders up again after a change
     * because the list may rebind.
     */
    static ModListFragment.ModViewHolder card(RecyclerView list, int position) {
        return (ModListFragment.ModViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The StartAppAd stub logs one line per showAd call, so this counts the full-screen ads asked
     * for.
     */
    static int startAppAdsShown() {
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    @Test
    public void tabsListTheCatalogueAndTheFavourites() throws Exception {
        new FavoriteStore(app).addFavorite("kitchen_set");
        MainActivity home = startHome();

        ViewPager pager = home.findViewById(R.id.viewpager);
        // Title order fixes the tab indexes used below: 0 Maps, 1 Mods, 2 Favorite.
        assertEquals(Arrays.asList("Maps", "Mods", "Favorite"), ((MainActivity.TabPagerAdapter) pager.getAdapter()).titles);
        List<String> maps = new ArrayList<>();
        for (ModItem map : catalogue("maps.json")) maps.add(map.title);
        assertEquals(maps, titles(tab(home, 0)));
        assertEquals("Kitchen Set", titles(tab(home, 1)).get(0));
        assertEquals(Collections.singletonList("Kitchen Set"), titles(tab(home, 2)));
    }

    @Test
    public void theHeartAddsAndRemovesAFavourite() {
        MainActivity home = startHome();
        ModListFragment.ModViewHolder house = card(tab(home, 0), 0);

        house.favoriteButton.performClick();
        assertEquals(Collections.singletonList("101"), Arrays.asList(new FavoriteStore(app).getFavoriteIds()));
        // Checked on the clicked view and on a fresh lookup, so the red heart must survive a
        // rebind.
        assertEquals(R.drawable.heart_red, shadowOf(house.favoriteButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.heart_red, shadowOf(card(tab(home, 0), 0).favoriteButton.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singletonList("Modern House"), titles(tab(home, 2)));

        // A second tap removes the only favourite, emptying the store and the Favorite tab.
        card(tab(home, 0), 0).favoriteButton.performClick();
        assertEquals(0, new FavoriteStore(app).getFavoriteIds().length);
        assertEquals(Collections.emptyList(), titles(tab(home, 2)));
    }

    @Test
    public void theFourthItemIsLockedUnlessItIsAFavourite() {
        new FavoriteStore(app).addFavorite("204");
        MainActivity home = startHome();
        // Mods card 3 holds the stored favourite, so its lock badge stays hidden; on Maps only
        // position 3 is locked.
        assertEquals(View.INVISIBLE, card(tab(home, 1), 3).closedBadge.getVisibility());
        RecyclerView maps = tab(home, 0);
        assertEquals(View.VISIBLE, card(maps, 3).closedBadge.getVisibility());
        assertEquals(View.INVISIBLE, card(maps, 2).closedBadge.getVisibility());

        card(maps, 3).itemView.performClick();
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        card(maps, 3).closedBadge.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        card(maps, 3).closedBadge.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No rewarded ad has loaded in this test, so accepting only shows the not-loaded toast.
        assertEquals(home.getString(R.string.toast_revarded_video_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardUnlocksTheItemAndOpensIt() {
        setLive(true);
        MainActivity home = startHome();
        // The stub reports the load through a main-looper post, so the test waits for it before
        // tapping.
        waitFor(() -> AdsManager.rewardedVideoAd.isLoaded());

        card(tab(home, 0), 3).closedBadge.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the stub's posted reward and close reports, in that order.
        shadowOf(Looper.getMainLooper()).idle();

        // The unlock is kept as a COINS preference flag for folder 104, which hides the badge and
        // opens the details.
        assertTrue(app.getSharedPreferences("COINS", 0).getBoolean("POSITION104", false));
        assertEquals(View.INVISIBLE, card(tab(home, 0), 3).closedBadge.getVisibility());
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MainAppActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("104", ((ModItem) details.getBundleExtra("details_map_mod").getParcelable("details_map_mod")).folderName);
    }

    @Test
    public void anItemOpensItsDetailsWithAFullScreenAd() {
        MainActivity home = startHome();
        // Starting the home screen already asks for one full-screen ad; opening an item asks for a
        // second.
        assertEquals(1, startAppAdsShown());

        card(tab(home, 0), 1).itemView.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals("102", ((ModItem) details.getBundleExtra("details_map_mod").getParcelable("details_map_mod")).folderName);
        assertEquals(2, startAppAdsShown());
    }

    @Test
    public void liveTheSplashLaunchShowsTheRewardedAdAndItemsTheInterstitial() {
        setLive(true);
        Intent fromSplash = launch();
        waitFor(() -> AdsManager.rewardedVideoAd.isLoaded() && AdsManager.interstitialAd.isLoaded());
        final boolean[] rewarded = {false};
        // Set before MainActivity starts so the reward from the splash launch's rewarded ad
        // reaches this listener.
        AdsManager.rewardedListener = new AdsManager.AdEventListener() {
            @Override public void onRewardedAdClosed() { }
            @Override public void onRewardEarned() { rewarded[0] = true; }
            @Override public void onRewardedAdFailed() { }
        };
        // Building from the splash intent makes the home screen show the loaded rewarded ad;
        // idling delivers the reward.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rewarded[0]);

        card(tab(home, 0), 0).itemView.performClick();
        // The first tap shows the interstitial, and the stub's show clears its loaded flag.
        assertFalse(AdsManager.interstitialAd.isLoaded());
        card(tab(home, 0), 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // By the second tap a new load has been requested, and idling completes it.
        assertTrue(AdsManager.interstitialAd.isLoaded());
        assertEquals(0, startAppAdsShown());
    }
}
