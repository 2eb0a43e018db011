/*
 * Detail screen for one ModItem passed in the intent. It loads the same live-flag-dependent ads as
 * MainActivity and fills an image slider with server URLs built from the item's folder and image
 * names. It also shows a random cross-promotion link from MainActivity.adLinks, a first-run
 * instruction dialog and a download list. A favorite toggle is keyed by folderName. Leaving the
 * screen shows an ad, and when favorites changed it sets MainActivity.refreshOnResume so the main
 * tabs rebuild. A granted storage permission re-clicks the pending download button reached through
 * holder.
 */
package com.PriteVia.furniture.mods;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.modlist.AddonAdapter;
import app.modlist.AdsManager;
import app.modlist.AdMobListener;
import app.modlist.DismissDialogListener;
import app.modlist.FacebookInterstitialListener;
import app.modlist.FavoriteStore;
import app.modlist.ModItem;
import app.modlist.ModReference;
import app.modlist.OpenStoreListener;
import app.modlist.PermissionResultCallback;
import app.prefs.Prefs;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;
import com.smarteist.autoimageslider.SliderLayout;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainAppActivity extends AppCompatActivity {
    /**
     * Read only in onRequestPermissionsResult, where it is cast to PermissionResultCallback; it is
     * not assigned in this class.
     */
    public ModHolderType holder;
    public ModItem details;
    public AlertDialog instructionDialog;
    public SliderLayout imageSlider;
    public FloatingActionButton favoriteButton;
    /**
     * Flipped on each favorite click, so two clicks bring it back to false and no refresh is
     * requested.
     */
    public boolean favoriteToggled = false;
    public LinearLayout bannerContainer;
    public boolean googleBannerShown = false;
    public boolean fanBannerShown = false;
    public boolean fanBannerReady = false;
    public boolean googleBannerReady = false;
    public StartAppAd startAppAd;
    public AdView fanBanner;
    public com.google.android.gms.ads.AdView bannerAd;
    public AdRequest bannerRequest;
    public AdRequest adRequest;
    public LinearLayout fanBannerContainer;
    /**
     * The download button that waits for the storage permission.
     */
    public View button;

    /**
     * Order matters: downloads are cancelled and the refresh flag is set before
     * super.onBackPressed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DownloadController.cancelActiveDownloads();

        boolean isLiveAppNow = MyApplication.appPrefs.getBoolean("appLiveValue", false);

        if (!isLiveAppNow) {
            // startAppAd is created in onCreate, so this relies on onCreate having run.
            startAppAd.showAd();
        } else if (AdsManager.rewardedVideoAd != null && AdsManager.rewardedVideoAd.isLoaded()) {
            AdsManager.rewardedVideoAd.show();
        }

        if (favoriteToggled) MainActivity.refreshOnResume = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_main);

        startAppAd = new StartAppAd(this);

        bannerContainer = findViewById(R.id.bannerContainer);
        fanBannerContainer = findViewById(R.id.faceBannerManager);

        boolean isLiveAppNow = MyApplication.appPrefs.getBoolean("appLiveValue", false);

        if (isLiveAppNow) {
            String fbId = Prefs.getInstance(this).getString("bannerFANId", "VID_HD_16_9_46S_APP_INSTALL");
            fanBanner = new AdView(this, fbId, AdSize.BANNER_HEIGHT_50);
            fanBannerContainer.addView(fanBanner);
            fanBanner.loadAd(fanBanner.buildLoadAdConfig()
                    .withAdListener(new FacebookInterstitialListener(this))
                    .build());

            bannerAd = new com.google.android.gms.ads.AdView(this);
            bannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerAd.setAdUnitId(Prefs.getInstance(this).getString("mainBannerId",
                    "ca-app-pub-3940256099942544/6300978111"));

            bannerRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(bannerRequest);
            bannerContainer.addView(bannerAd);

            bannerAd.setAdListener(new AdMobListener(this));
        } else {
            findViewById(R.id.startAppBanner).setVisibility(View.VISIBLE);
        }

        // Throws NullPointerException when the intent lacks the "details_map_mod" bundle; there is
        // no fallback.
        details = getIntent().getBundleExtra("details_map_mod").getParcelable("details_map_mod");

        imageSlider = findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(SliderLayout.c_2.SCALE);
        imageSlider.setScrollTimeInSec(2);

        ArrayList<String> imagesList = details.imageFiles;
        int count = imagesList.size();

        for (int i = 0; i < count; i++) {
            c.h.a.h sliderView = new c.h.a.h(this);

            StringBuilder sb = new StringBuilder("http://");
            sb.append(getString(R.string.ip_server)).append("/ftp/addons/");
            sb.append(details.folderName).append("/").append(imagesList.get(i));

            if (sliderView.d != 0) {
                throw new IllegalStateException("Can't set multiple images");
            }
            sliderView.e = sb.toString();
            sliderView.f = ImageView.ScaleType.CENTER_CROP;

            // add the view to the slider's adapter and rebind the page indicator
            c.h.a.f_2 sliderAdapter = (c.h.a.f_2) SliderLayout.h;
            sliderAdapter.c_4.add(sliderView);
            sliderAdapter.h();
            PageIndicatorView indicator = imageSlider.d;
            if (indicator != null) {
                ViewPager pager = imageSlider.c_4;
                if (pager != null) indicator.setViewPager(pager);
            }
        }

        LinearLayout btnAds = findViewById(R.id.btnAds);
        ArrayList<ModReference> links = MainActivity.adLinks;

        if (links != null) {
            TextView title = findViewById(R.id.tvAds);
            // nextInt throws on an empty list, so a non-null adLinks must hold at least one entry.
            int random = new Random().nextInt(links.size());
            title.setText(links.get(random).modVersion);
            String appId = links.get(random).modId;

            // An entry pointing at this app's own package hides the button instead of linking to
            // itself.
            if (!appId.equals(getPackageName())) btnAds.setOnClickListener(new OpenStoreListener(this, appId));
            else btnAds.setVisibility(View.GONE);
        } else btnAds.setVisibility(View.GONE);

        SharedPreferences pref = getSharedPreferences("COUNT_INSTRUCTION", MODE_PRIVATE);
        int count_dialog = pref.getInt("COUNT", 0);

        // COUNT is written as -1 right after the first display, so the dialog opens automatically
        // only on the very first visit.
        if (count_dialog == 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.PauseDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.instruct_main, null);

            dialogView.findViewById(R.id.imageCloseDialog).setOnClickListener(new DismissDialogListener(this));
            dialogBuilder.setView(dialogView);

            instructionDialog = dialogBuilder.create();
            instructionDialog.show();

            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("COUNT", -1);
            edit.apply();
        }

        // Rebuilds the dialog on each tap and replaces instructionDialog, so the close button's
        // dismiss always targets the dialog just shown.
        findViewById(R.id.imageInstruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainAppActivity.this, R.style.PauseDialog);
                View dialogView = getLayoutInflater().inflate(R.layout.instruct_main, null);

                dialogView.findViewById(R.id.imageCloseDialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instructionDialog.dismiss();
                    }
                });

                dialogBuilder.setView(dialogView);
                instructionDialog = dialogBuilder.create();
                instructionDialog.show();
            }
        });

        ((TextView) findViewById(R.id.textNamePack)).setText(details.title);
        ((TextView) findViewById(R.id.textDescriptionLoad)).setText(details.description);

        RecyclerView addonList = findViewById(R.id.downloads_list);
        addonList.setAdapter(new AddonAdapter(this, details));

        addonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        favoriteButton = findViewById(R.id.floatingActionButton);

        FavoriteStore favorites = new FavoriteStore(this);
        // Membership is decided by folderName, the same key the click handler adds and removes.
        List<String> ids = Arrays.asList(favorites.getFavoriteIds());

        if (ids.contains(details.folderName)) favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.heart_red));

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favoriteToggled = !favoriteToggled;
                // Reloads the stored ids on every click, so the icon follows the store's state
                // rather than favoriteToggled.
                List<String> ids = Arrays.asList(favorites.getFavoriteIds());
                if (ids.contains(details.folderName)) {
                    favorites.removeFavorite(details.folderName);
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.heart_for_floating_button));
                } else {
                    favorites.addFavorite(details.folderName);
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.heart_red));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case 200:
                try {
                    // Only a denial shows the toast; a grant retries the download.
                    if (permissions.length == 0) return;

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ((PermissionResultCallback) holder).task.activity.button.callOnClick();
                } catch (Resources.NotFoundException ignored) {
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() only queues the close, so the ad shown below still starts from this activity.
        finish();

        boolean isLiveAppNow = MyApplication.appPrefs.getBoolean("appLiveValue", false);

        if (!isLiveAppNow) {
            startAppAd.showAd();
        } else if (AdsManager.rewardedVideoAd != null && AdsManager.rewardedVideoAd.isLoaded()) {
            AdsManager.rewardedVideoAd.show();
        }

        return true;
    }

    /**
     * Same first-ready-wins rule as MainActivity.updateBannerVisibility, applied to this screen's
     * two containers.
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
     * Declares no members; holder uses it as its type and is cast to PermissionResultCallback when
     * used.
     */
    public interface ModHolderType {
    }
}
