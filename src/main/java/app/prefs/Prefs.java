/*
 * Lazily creates one shared wrapper around the private app_prefs settings file and reads strings
 * from it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide settings file, read for the ad ids.
 */
public class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        // The application context is kept, so the singleton holds on to no activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance(Context context) {
        // Synchronized so that concurrent first calls build a single instance; the context passed
        // on later calls is ignored.
        if (instance == null) instance = new Prefs(context);
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
