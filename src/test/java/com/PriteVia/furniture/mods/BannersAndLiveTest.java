/*
 * Checks the live flag and the banners it selects. One test runs the store-page check through a
 * local proxy that answers with a chosen status and records the host and path requested. The
 * others start the app live or not live and check which banner container is filled on the home and
 * details screens. One of them turns the flag on only after the splash has run.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.modlist.AppLiveUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;

public class BannersAndLiveTest extends AppTest {
    static boolean live() {
        // Reads the flag that scheduleLiveCheck writes and setLive sets.
        return MyApplication.appPrefs.getBoolean("appLiveValue", false);
    }

    @Test
    public void theLiveCheckStoresWhatTheStorePageAnswers() throws Exception {
        // One-element arrays let the handler lambda read values that the test changes later.
        final int[] status = {404};
        final String[] asked = {null};
        // Java's http.proxyHost/http.proxyPort (pom.xml) send the store's address here.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
        proxy.createContext("/", exchange -> {
            asked[0] = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        proxy.start();
        try {
            setLive(true);
            AppLiveUtils.scheduleLiveCheck().join();
            // A 404 turns a stored true into false.
            assertFalse(live());
            assertTrue(asked[0], asked[0].endsWith("/store/apps/details?id=com.PriteVia.furniture.mods"));
            assertTrue(asked[0], asked[0].startsWith("play.google.com"));

            status[0] = 200;
            AppLiveUtils.scheduleLiveCheck().join();
            assertTrue(live());
        } finally {
            proxy.stop(0);
        }
        // With the proxy stopped, the connection fails, and the IOException path leaves the stored
        // true untouched.
        AppLiveUtils.scheduleLiveCheck().join();
        assertTrue(live());
    }

    static void assertBannerRaceWon(Activity screen) {
        // When live, faceBannerManager holds exactly one banner view while bannerContainer and
        // startAppBanner are gone.
        ViewGroup facebook = screen.findViewById(R.id.faceBannerManager);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertEquals(1, facebook.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.bannerContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.startAppBanner).getVisibility());
    }

    static void assertStartAppBanner(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.startAppBanner).getVisibility());
        // When not live, neither ad container receives any child view.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.faceBannerManager)).getChildCount());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.bannerContainer)).getChildCount());
    }

    public MainAppActivity details(MainActivity home) {
        // Tapping the first map card starts the details screen; its intent is taken from the home
        // screen's shadow and the activity is built by hand.
        tab(home, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        MainAppActivity details = Robolectric.buildActivity(MainAppActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void liveTheFirstBannerReadyIsShownOnBothScreens() {
        setLive(true);
        MainActivity home = startHome();
        assertBannerRaceWon(home);
        assertBannerRaceWon(details(home));
    }

    @Test
    public void goingLiveAfterTheSplashStillOpensAndLeavesBothScreens() {
        // The splash ran while not live, so no ads were set up; the test checks that the details
        // screen still opens and can be left.
        Intent fromSplash = launch();
        setLive(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainAppActivity details = details(home);
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void notLiveTheStartAppBannerIsShownOnBothScreens() {
        MainActivity home = startHome();
        assertStartAppBanner(home);
        assertStartAppBanner(details(home));
    }
}
