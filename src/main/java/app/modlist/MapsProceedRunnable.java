/*
 * When run, returns control to the splash screen by calling its proceed method with that same
 * screen as the argument.
 */
package app.modlist;

import com.PriteVia.furniture.mods.SplashScreen;

public class MapsProceedRunnable implements Runnable {
    public final SplashScreen.MapsDownloadTask task;

    public MapsProceedRunnable(SplashScreen.MapsDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.splashScreen.proceed(task.splashScreen);
    }
}
