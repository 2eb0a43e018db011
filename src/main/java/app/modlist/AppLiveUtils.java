package app.modlist;

import com.PriteVia.furniture.mods.MyApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decides whether the app is live: it is when its own store page answers.
 */
public class AppLiveUtils {
    /**
     * Asks the store page on a background thread and stores the answer in appLiveValue. A network
     * failure leaves the stored value as it is.
     */
    public static Thread scheduleLiveCheck() {
        Thread check = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            "http://play.google.com/store/apps/details?id="
                                    + MyApplication.appContext.getPackageName()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    MyApplication.appPrefs.edit().putBoolean("appLiveValue", status == 200).apply();
                } catch (IOException ignored) {
                }
            }
        });
        check.start();
        return check;
    }
}
