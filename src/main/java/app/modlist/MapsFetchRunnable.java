/*
 * Starts a new MapsDownloadTask on the task's splash screen. It fetches maps.json over plain HTTP
 * from the host held in the ip_server string resource.
 */
package app.modlist;

import com.PriteVia.furniture.mods.R;
import com.PriteVia.furniture.mods.SplashScreen;

public class MapsFetchRunnable implements Runnable {
    public final SplashScreen.MapsDownloadTask task;

    public MapsFetchRunnable(SplashScreen.MapsDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.splashScreen.new MapsDownloadTask().execute("http://" + task.splashScreen.getString(R.string.ip_server) + "/maps.json");
    }
}
