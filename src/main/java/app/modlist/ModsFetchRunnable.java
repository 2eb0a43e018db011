/*
 * Starts a new ModsDownloadTask on the task's splash screen. It fetches mods.json over plain HTTP
 * from the host held in the ip_server string resource.
 */
package app.modlist;

import com.PriteVia.furniture.mods.R;
import com.PriteVia.furniture.mods.SplashScreen;

public class ModsFetchRunnable implements Runnable {
    public final SplashScreen.ModsDownloadTask task;

    public ModsFetchRunnable(SplashScreen.ModsDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.splashScreen.new ModsDownloadTask().execute("http://" + task.splashScreen.getString(R.string.ip_server) + "/mods.json");
    }
}
