/*
 * Robolectric tests of SplashScreen against AppTest's local server: a normal launch stores both
 * catalogue files and opens MainActivity with the splash flag and the app links; with the server
 * down it stays put and retries every RETRY_MILLIS, and a failed apps.json still lets it go on.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.modlist.ModReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public class SplashScreenTest extends AppTest {
    @Test
    public void storesTheCatalogueAndOpensTheHomeScreen() throws Exception {
        Intent home = launch();

        SharedPreferences lists = app.getSharedPreferences("mapDetails", 0);
        // Each file's text is stored unchanged: maps.json as mapDetails, mods.json as mapDetails2.
        assertEquals(serverFile("maps.json"), lists.getString("mapDetails", null));
        assertEquals(serverFile("mods.json"), lists.getString("mapDetails2", null));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("splash", false));
        ArrayList<ModReference> links = home.getBundleExtra("args").getParcelableArrayList("appLinksForAds");
        assertEquals("com.example.skinmaker", links.get(0).modId);
    }

    @Test
    public void retriesUntilTheServerAnswersAndGoesOnWithoutApps() throws Exception {
        server.stop(0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Real-time wait so the failing requests can finish before the looper is idled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.stored.isEmpty());

        startServer();
        server.createContext("/apps.json", exchange -> {
            // Length -1 sends the headers with no body, so apps.json fails with 404.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Advancing the clock by one retry period sets off the next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.RETRY_MILLIS));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNull(shadowOf(splash).getNextStartedActivity().getBundleExtra("args"));
        assertTrue(splash.isFinishing());
    }
}
