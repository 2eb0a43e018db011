/*
 * Launch screen that fetches the maps and mods catalogues in two AsyncTasks and stores each as a
 * string in the mapDetails preferences file. Each task's onPostExecute calls downloaded. On
 * success, downloaded records the key in stored and posts the task's proceed runnable; on failure,
 * it posts the retry runnable after RETRY_MILLIS. proceed opens MainActivity only once and only
 * when both keys are stored, so the second list to arrive triggers the move. The mods task also
 * fetches apps.json for the ad links passed on in the intent.
 */
package com.PriteVia.furniture.mods;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.modlist.AdsManager;
import app.modlist.MapsFetchRunnable;
import app.modlist.MapsProceedRunnable;
import app.modlist.ModReference;
import app.modlist.ModsFetchRunnable;
import app.modlist.ModsProceedRunnable;
import app.modlist.SplashAdCallback;
import app.prefs.Prefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Launcher: downloads both lists of the catalogue, then opens the home screen. A failed download
 * is tried again after RETRY_MILLIS.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * A failed list is requested again this many milliseconds (3 s) after its failure reaches the
     * main thread.
     */
    public static final long RETRY_MILLIS = 3000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The keys of the lists that this launch has stored: mapDetails (maps) and mapDetails2 (mods).
     */
    public final Set<String> stored = new HashSet<>();
    /**
     * Stops proceed from opening the home screen a second time if it runs again after both lists
     * are in.
     */
    public boolean proceeded;
    /**
     * The apps that the details screen's ad button offers, from apps.json; null when it is missing.
     */
    public ArrayList<ModReference> appLinks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);

        // Uses the flag stored by an earlier live check, so a launch with no stored value sets up
        // no ads; the interstitial unit id falls back to the literal when interstitialId is not
        // stored.
        if (MyApplication.appPrefs.getBoolean("appLiveValue", false)) {
            AdsManager.setupRewardedVideoAd(this, new SplashAdCallback(this));
            AdsManager.interstitialAd = new InterstitialAd(this);
            AdsManager.interstitialAd.setAdUnitId(Prefs.getInstance(this).getString("interstitialId",
                    "ca-app-pub-3940256099942544/1033173712"));
            AdsManager.interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // execute uses AsyncTask's serial executor, so the maps request finishes before the mods
        // request starts; proceed waits for both keys either way.
        new MapsDownloadTask().execute("http://" + getString(R.string.ip_server) + "/maps.json");
        new ModsDownloadTask().execute("http://" + getString(R.string.ip_server) + "/mods.json");
    }

    /**
     * Opens the home screen once both lists of this launch are stored.
     */
    public void proceed(SplashScreen splashScreen) {
        // Example: maps stored and mods still failing gives a size of 1, so nothing happens; once
        // mods is stored the size is 2 and the home screen opens.
        if (stored.size() < 2 || proceeded) return;
        proceeded = true;
        Intent intent = new Intent(splashScreen, MainActivity.class);
        intent.putExtra("splash", true);
        // Missing or empty ad links add no args bundle, and the element type must be Parcelable
        // for putParcelableArrayList to compile.
        if (appLinks != null && !appLinks.isEmpty()) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("appLinksForAds", appLinks);
            intent.putExtra("args", args);
        }
        splashScreen.startActivity(intent);
        // The splash is finished, so back from the home screen does not return to it.
        splashScreen.finish();
    }

    /**
     * Stores a downloaded list and goes on, or tries again later when the download failed.
     */
    public void downloaded(String key, String list, Runnable retry, Runnable proceed) {
        // A null list stands for any failure in fetch; nothing is stored, and a list saved by an
        // earlier launch stays in place.
        if (list == null) {
            handler.postDelayed(retry, RETRY_MILLIS);
            return;
        }
        // Both keys share the mapDetails preferences file; apply writes in the background, while
        // stored changes at once so the posted proceed sees the key.
        getSharedPreferences("mapDetails", MODE_PRIVATE).edit().putString(key, list).apply();
        stored.add(key);
        handler.post(proceed);
    }

    /**
     * The body of a GET, or null on a failure or an answer other than 200.
     */
    public static String fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // A 404 or any other non-200 status returns null without reading the body.
                if (connection.getResponseCode() != 200) return null;
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                // The whole body is buffered in memory and decoded as UTF-8.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public class MapsDownloadTask extends AsyncTask<String, Void, String> {
        public final SplashScreen splashScreen = SplashScreen.this;

        @Override
        protected String doInBackground(String... urls) {
            return fetch(urls[0]);
        }

        @Override
        protected void onPostExecute(String maps) {
            downloaded("mapDetails", maps, new MapsFetchRunnable(this), new MapsProceedRunnable(this));
        }
    }

    public class ModsDownloadTask extends AsyncTask<String, Void, String> {
        public final SplashScreen splashScreen = SplashScreen.this;

        @Override
        protected String doInBackground(String... urls) {
            String mods = fetch(urls[0]);
            // apps.json is requested only after mods succeeded, in the same background call, and
            // its failure does not fail the mods list.
            String apps = mods == null ? null : fetch("http://" + getString(R.string.ip_server) + "/apps.json");
            if (apps != null) {
                try {
                    // appLinks is written on the worker thread and read by proceed on the main
                    // thread; AsyncTask runs onPostExecute after doInBackground. A malformed
                    // apps.json keeps the previous value.
                    appLinks = new Gson().fromJson(apps, new TypeToken<ArrayList<ModReference>>() {
                    }.getType());
                } catch (JsonParseException ignored) {
                }
            }
            return mods;
        }

        @Override
        protected void onPostExecute(String mods) {
            downloaded("mapDetails2", mods, new ModsFetchRunnable(this), new ModsProceedRunnable(this));
        }
    }
}
