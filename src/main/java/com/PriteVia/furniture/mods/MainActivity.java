/*
 * Main screen: it shows one of two ad setups depending on a stored live flag, and pages three
 * ModListFragment tabs picked by a "name" argument. It also stores the notification text and
 * schedules a daily broadcast to NotificationReceiver. It publishes the intent's ad links in the
 * static adLinks field for MainAppActivity to read. MainAppActivity sets refreshOnResume when
 * favorites change, and onResume then rebuilds the pages through the adapter.
 */
package com.PriteVia.furniture.mods;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.modlist.AdsManager;
import app.modlist.FullScreenAdCallback;
import app.modlist.InterstitialAdLoadListener;
import app.modlist.ModListFragment;
import app.modlist.ModReference;
import app.prefs.Prefs;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Set from outside this class; onResume clears it and refreshes the tabs once.
     */
    public static boolean refreshOnResume;
    /**
     * Null when the launching intent carried no "args" bundle; MainAppActivity hides its ad button
     * in that case.
     */
    public static ArrayList<ModReference> adLinks;

    public com.google.android.gms.ads.AdView adBanner;
    public AdRequest bannerAdRequest;
    public AdView fanBanner;
    public LinearLayout fanBannerContainer;
    /**
     * The four banner flags feed updateBannerVisibility; the *Ready pair is not assigned in this
     * class.
     */
    public boolean googleBannerShown = false;
    public boolean fanBannerShown = false;
    public boolean fanBannerReady = false;
    public boolean googleBannerReady = false;
    public AdRequest adRequest;
    public LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppAd startAppAd = new StartAppAd(this);

        // The stored id wins; the literal is only the fallback when "mainAppId" is absent.
        String admobId = Prefs.getInstance(this).getString("mainAppId", "ca-app-pub-3940256099942544~3347511713");
        MobileAds.initialize(this, admobId);

        // Defaults to false, so before any value is stored the StartApp path is taken.
        boolean isLiveAppNow = MyApplication.appPrefs.getBoolean("appLiveValue", false);
        // Only launches flagged with "splash" show an ad: a StartApp ad when not live, otherwise
        // the rewarded video if it has already loaded.
        if (getIntent().getBooleanExtra("splash", false)) {
            if (!isLiveAppNow) startAppAd.showAd();
            else if (AdsManager.rewardedVideoAd != null && AdsManager.rewardedVideoAd.isLoaded()) {
                AdsManager.rewardedVideoAd.show();
            }
        }

        setContentView(R.layout.main_one);

        bannerContainer = findViewById(R.id.bannerContainer);
        fanBannerContainer = findViewById(R.id.faceBannerManager);


        // In live mode both banners are loaded into their own containers; updateBannerVisibility
        // later decides which container stays visible.
        if (isLiveAppNow) {
            String fbId = Prefs.getInstance(this).getString("bannerFANId", "VID_HD_16_9_46S_APP_INSTALL");
            fanBanner = new AdView(this, fbId, AdSize.BANNER_HEIGHT_50);
            fanBannerContainer.addView(fanBanner);
            fanBanner.loadAd(fanBanner.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdLoadListener(this))
                    .build());

            adBanner = new com.google.android.gms.ads.AdView(this);
            adBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adBanner.setAdUnitId(Prefs.getInstance(this).getString("mainBannerId",
                    "ca-app-pub-3940256099942544/6300978111"));

            bannerAdRequest = new AdRequest.Builder().build();
            adBanner.loadAd(bannerAdRequest);

            bannerContainer.addView(adBanner);
            adBanner.setAdListener(new FullScreenAdCallback(this));
        } else {
            // When not live, neither banner object is created, so fanBanner and adBanner stay
            // null.
            findViewById(R.id.startAppBanner).setVisibility(View.VISIBLE);
        }

        ViewPager mViewPager = findViewById(R.id.viewpager);

        // All three tabs use the same fragment class; only the "name" argument ("mapDetails",
        // "mapDetails2", "favorite") tells them apart.
        Fragment mapsFragment = new ModListFragment();
        Bundle mapsArgs = new Bundle();
        mapsArgs.putString("name", "mapDetails");
        mapsFragment.setArguments(mapsArgs);

        Fragment modsFragment = new ModListFragment();
        Bundle modsArgs = new Bundle();
        modsArgs.putString("name", "mapDetails2");
        modsFragment.setArguments(modsArgs);

        Fragment favoriteFragment = new ModListFragment();
        Bundle favoriteArgs = new Bundle();
        favoriteArgs.putString("name", "favorite");
        favoriteFragment.setArguments(favoriteArgs);

        // Fragments are added in the order maps, mods, favorite, which fixes their tab positions
        // 0, 1 and 2.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        String tabMaps = getString(R.string.tab_name_maps);
        adapter.addFragment(mapsFragment, tabMaps);

        String tabMods = getString(R.string.tab_name_mods);
        adapter.addFragment(modsFragment, tabMods);

        String tabFavorite = getString(R.string.tab_name_favorite);
        adapter.addFragment(favoriteFragment, tabFavorite);

        mViewPager.setAdapter(adapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(mViewPager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        // NotificationReceiver reads these keys later, so the localized text must be saved here
        // before the first alarm fires.
        SharedPreferences.Editor edit = getSharedPreferences("myNotify", MODE_PRIVATE).edit();
        edit.putString("title_notify", getResources().getString(R.string.notification_head_text));
        edit.putString("description_notify", getResources().getString(R.string.notification_body_text));
        edit.apply();

        // daily reminder at 19:00, starting tomorrow if that time has already passed
        Calendar timeNow = Calendar.getInstance();
        Calendar timeTrigger = Calendar.getInstance();

        timeTrigger.set(Calendar.HOUR_OF_DAY, 19);
        timeTrigger.set(Calendar.MINUTE, 0);
        timeTrigger.set(Calendar.SECOND, 0);

        // Example: at 20:15 the trigger moves to 19:00 tomorrow; at 18:30 it stays at 19:00 today.
        if (timeNow.after(timeTrigger)) timeTrigger.add(Calendar.DATE, 1);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long intendedTime = timeTrigger.getTimeInMillis();

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
        // receiver, so each onCreate reschedules rather than adds a schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pendingIntent);

        Bundle args = getIntent().getBundleExtra("args");
        // Overwritten on every onCreate, so a launch without "args" clears links set by an earlier
        // launch.
        if (args != null) adLinks = args.getParcelableArrayList("appLinksForAds");
        else adLinks = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every selection still falls through to super.
        if (item.getItemId() == R.id.set_act) {
            try {
                Intent i = new Intent(this, settings.class);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case 200:
                try {
                    // An empty permissions array or a granted result returns silently;
                    // grantResults[0] is read only when permissions is non-empty.
                    if (permissions.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) return;
                    // Only a denial reaches the toast; a missing string resource is swallowed.
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException ignored) {
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshAdapter();
        }
    }

    /**
     * Whichever banner is ready first takes the screen; once one is shown, the other branch is
     * blocked by its "!shown" check. Example: FAN ready first sets fanBannerShown, so a later
     * Google-ready call changes nothing.
     */
    public void updateBannerVisibility() {
        if (fanBannerReady && !googleBannerShown) {
            fanBannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            fanBannerShown = true;
        } else if (googleBannerReady && !fanBannerShown) {
            fanBannerContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            googleBannerShown = true;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills in step, so index i
     * gives a page and its title.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) { return fragments.get(position); }
        @Override public int getCount() { return fragments.size(); }
        @Override public CharSequence getPageTitle(int position) { return titles.get(position); }
        /**
         * All three pages are ModListFragment instances, so POSITION_NONE makes
         * notifyDataSetChanged drop and re-add every page instead of keeping the old views.
         */
        @Override public int getItemPosition(Object object) { return (object instanceof ModListFragment) ? POSITION_NONE : POSITION_UNCHANGED; }

        void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * The ViewPager's adapter is set in onCreate, so this must not run before onCreate has
     * finished.
     */
    public void refreshAdapter() {
        ViewPager mViewPager = findViewById(R.id.viewpager);
        mViewPager.getAdapter().notifyDataSetChanged();
    }
}
