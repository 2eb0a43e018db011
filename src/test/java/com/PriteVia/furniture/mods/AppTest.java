/*
 * Base class for the Robolectric tests of the real launch path. Before each test it clears
 * AdsManager's static ad state and starts a local HttpServer that serves the files under
 * stubs/server. launch builds the splash from the launcher intent and waits for the intent the
 * splash starts. startHome opens MainActivity with that intent. tab and titles read what a home
 * tab lists. waitFor advances the main looper's clock so the splash's delayed retries and posted
 * runnables run.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.modlist.AdsManager;
import app.modlist.ModItem;
import app.modlist.ModListFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as its user meets it: started from the launcher, against the stand-in content server's
 * files (stubs/server) served on 127.0.0.1:8080, on a phone tall enough to show a whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class AppTest {
    public final Application app = RuntimeEnvironment.getApplication();
    public HttpServer server;

    @Before
    public void startServer() throws IOException {
        // AdsManager's static fields outlive a test; clearing them keeps one test's ads out of the
        // next.
        AdsManager.rewardedVideoAd = null;
        AdsManager.interstitialAd = null;
        AdsManager.rewardedVideoLoaded = false;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            // The request path maps onto stubs/server, so /maps.json reads stubs/server/maps.json;
            // a missing file or a directory gets a 404 with no body.
            File file = new File("stubs/server" + exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 frees the port at once so the next test can bind it again.
        server.stop(0);
    }

    public static void setLive(boolean live) {
        // commit writes synchronously, so the flag is stored before the test continues.
        MyApplication.appPrefs.edit().putBoolean("appLiveValue", live).commit();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up with an AssertionError after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Moving the looper clock 100 ms per round lets delayed posts such as the splash's 3 s
            // retry fire within about 30 rounds, while the short sleep gives background threads
            // real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity as the system does and returns the intent that it opens. */
    public Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher activity is not the splash screen.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    public MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        // Idling runs what MainActivity posted during setup, so its tabs exist before the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The list that a tab of the home screen shows. */
    public static RecyclerView tab(MainActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Selecting the page and advancing the clock lets ViewPager create that tab's fragment,
        // whose view is the RecyclerView returned below.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) ((MainActivity.TabPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (ModItem mod : ((ModListFragment.ModAdapter) list.getAdapter()).mods) titles.add(mod.title);
        return titles;
    }

    /** A list of the stand-in server, as the splash screen stores it. */
    public static ArrayList<ModItem> catalogue(String file) throws IOException {
        // Parses a served file into ModItems the same way the app does.
        return new Gson().fromJson(serverFile(file), new TypeToken<ArrayList<ModItem>>() {
        }.getType());
    }

    public static String serverFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server/" + path).toPath()), StandardCharsets.UTF_8);
    }
}
