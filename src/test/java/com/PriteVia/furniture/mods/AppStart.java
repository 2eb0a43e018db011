package com.PriteVia.furniture.mods;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

/**
 * README's start: the app from its launcher, as the system starts it, against the stand-in server
 * that runs on 127.0.0.1:8080 (python3 -m http.server); prints what the home screen shows. Left out
 * of the plain test run by its name.
 */
public class AppStart extends AppTest {
    @Override
    public void startServer() {
    }

    @Override
    public void stopServer() {
    }

    @Test
    public void start() {
        MainActivity home = startHome();
        MainActivity.TabPagerAdapter tabs = (MainActivity.TabPagerAdapter)
                ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter();
        System.out.println("\n" + home.getTitle() + ", home screen");
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println("[" + tabs.getPageTitle(i) + "]");
            for (String title : titles(tab(home, i))) System.out.println("  " + title);
        }
        boolean startAppBanner = home.findViewById(R.id.startAppBanner).getVisibility() == View.VISIBLE;
        System.out.println("banner: " + (startAppBanner ? "StartApp (not live)" : "AdMob or Facebook (live)") + "\n");
    }
}
