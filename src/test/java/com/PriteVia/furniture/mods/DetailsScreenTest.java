/*
 * Drives the details screen reached by tapping the first map on the home tab; in the served
 * catalogue that item has folder 101 and the tag modern_house.txt. It covers the shown text and
 * image slider, the first-visit instruction dialog and the favourite heart. It also covers the
 * cross-promotion button and the download path through the permission request, file save and
 * failure toasts. The last two tests cover leaving the screen: back cancels running downloads and
 * deletes their partial files, and the up arrow, when live, leaves through the rewarded ad.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.modlist.AddonAdapter;
import app.modlist.AdsManager;
import app.modlist.FavoriteStore;
import app.modlist.ModListFragment;
import app.modlist.ModReference;
import app.modlist.PermissionResultCallback;

import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DetailsScreenTest extends AppTest {
    /**
     * The single permission AddonAdapter asks for before a download.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Opens the details of the home screen's first map, as a tap on its card does. */
    public MainAppActivity openFirstMap() {
        MainActivity home = startHome();
        RecyclerView maps = tab(home, 0);
        maps.findViewHolderForAdapterPosition(0).itemView.performClick();
        MainAppActivity details = Robolectric.buildActivity(MainAppActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Advancing the clock runs what the screen posted during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return details;
    }

    static AddonAdapter.AddonHolder download(MainAppActivity details) {
        RecyclerView list = details.findViewById(R.id.downloads_list);
        // The row for the item's first tag.
        return (AddonAdapter.AddonHolder) list.findViewHolderForAdapterPosition(0);
    }

    static File downloaded(String name) {
        // The path where DownloadController saves a file of this name.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void showsTheItemsImagesTitleAndDescription() {
        MainAppActivity details = openFirstMap();
        assertEquals("Modern House", ((TextView) details.findViewById(R.id.textNamePack)).getText().toString());
        assertEquals("A two-floor house with a pool",
                ((TextView) details.findViewById(R.id.textDescriptionLoad)).getText().toString());

        SliderLayout slider = details.imageSlider;
        // c_4's adapter holds two pages; waitFor then gives the second child time to receive its
        // drawable.
        assertEquals(2, slider.c_4.getAdapter().getCount());
        waitFor(() -> slider.c_4.getChildCount() == 2 && ((ImageView) slider.c_4.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void theInstructionsOpenByThemselvesOnTheFirstVisitOnly() {
        MainAppActivity first = openFirstMap();
        // On the first visit the dialog opens by itself.
        assertTrue(first.instructionDialog.isShowing());
        first.instructionDialog.findViewById(R.id.imageCloseDialog).performClick();
        assertFalse(first.instructionDialog.isShowing());

        // A second details screen for the same intent shows no dialog until the instruction icon
        // is tapped.
        MainAppActivity again = Robolectric.buildActivity(MainAppActivity.class, first.getIntent()).setup().get();
        assertNull(again.instructionDialog);
        again.findViewById(R.id.imageInstruction).performClick();
        assertTrue(again.instructionDialog.isShowing());
        again.instructionDialog.findViewById(R.id.imageCloseDialog).performClick();
        assertFalse(again.instructionDialog.isShowing());
    }

    @Test
    public void theFloatingHeartFollowsTheStoredFavourite() {
        // Storing id 101 beforehand makes the screen open with the red heart.
        new FavoriteStore(app).addFavorite("101");
        MainAppActivity details = openFirstMap();
        assertEquals(R.drawable.heart_red, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());

        // Each tap flips both the stored favourite and the heart's drawable.
        details.favoriteButton.performClick();
        assertEquals(0, new FavoriteStore(app).getFavoriteIds().length);
        assertEquals(R.drawable.heart_for_floating_button, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());
        details.favoriteButton.performClick();
        assertEquals("101", new FavoriteStore(app).getFavoriteIds()[0]);
        assertEquals(R.drawable.heart_red, shadowOf(details.favoriteButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAdButtonOpensTheStorePageOfALinkThatIsNotThisApp() {
        MainAppActivity details = openFirstMap();
        assertEquals("Get Skin Maker", ((TextView) details.findViewById(R.id.tvAds)).getText().toString());
        details.findViewById(R.id.btnAds).performClick();
        // The button opens the store page for the package id in the served ad links.
        assertEquals("market://details?id=com.example.skinmaker", shadowOf(details).getNextStartedActivity().getDataString());

        // A link to this app's own package hides the button, and so does having no links at all.
        MainActivity.adLinks = new ArrayList<>(Collections.singletonList(
                new ModReference("This app", "Get it", app.getPackageName())));
        MainAppActivity own = Robolectric.buildActivity(MainAppActivity.class, details.getIntent()).setup().get();
        assertEquals(View.GONE, own.findViewById(R.id.btnAds).getVisibility());
        MainActivity.adLinks = null;
        MainAppActivity none = Robolectric.buildActivity(MainAppActivity.class, details.getIntent()).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.btnAds).getVisibility());
    }

    @Test
    public void aDownloadAsksForThePermissionThenSavesTheFile() throws Exception {
        MainAppActivity details = openFirstMap();
        AddonAdapter.AddonHolder row = download(details);
        assertEquals("modern_house.txt", row.name.getText().toString());

        // Without the permission, the click only requests it and parks the button and the callback
        // on the activity.
        row.download.performClick();
        assertEquals(200, shadowOf(details).getLastRequestedPermission().requestCode);
        assertTrue(details.holder instanceof PermissionResultCallback);
        assertEquals(row.download, details.button);

        shadowOf(app).grantPermissions(STORAGE);
        // Granting the permission and delivering the result leads to the parked download; the
        // saved file's text must match the served file.
        details.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.download_saved, "modern_house.txt"), ShadowToast.getTextOfLatestToast());
        assertEquals(serverFile("ftp/addons/101/modern_house.txt"),
                new String(Files.readAllBytes(downloaded("modern_house.txt").toPath()), "UTF-8"));
    }

    @Test
    public void aRefusedPermissionOrAMissingFileIsToldInAToast() {
        MainAppActivity details = openFirstMap();
        download(details).download.performClick();
        // A denied permission gives a toast and no download.
        details.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(details.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Without the root context the server answers 404, so the next download fails and must
        // leave no file behind.
        server.removeContext("/");
        shadowOf(app).grantPermissions(STORAGE);
        download(details).download.performClick();
        // Two toasts in total: the denial, then the failure.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(details.getString(R.string.download_failed, "modern_house.txt"), ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded("modern_house.txt").exists());
    }

    @Test
    public void backCancelsTheDownloadsShowsTheAdAndRefreshesTheFavourites() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // This handler sends a first chunk and then blocks until release, so the download is still
        // running when back is pressed.
        server.createContext("/ftp/addons/101/modern_house.txt", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("half".getBytes());
            exchange.getResponseBody().flush();
            try {
                release.await(10, TimeUnit.SECONDS);
                exchange.getResponseBody().write(" and the rest".getBytes());
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        MainAppActivity details = openFirstMap();
        int adsBefore = ShadowLog.getLogsForTag("StartAppAd").size();
        shadowOf(app).grantPermissions(STORAGE);
        download(details).download.performClick();
        // Waits until the first chunk is on disk.
        waitFor(() -> downloaded("modern_house.txt").length() > 0);
        // Changing the favourite here is what the refreshOnResume assertion below relies on.
        details.favoriteButton.performClick();

        // Back is pressed before the server is released, so the download is cancelled mid-stream.
        details.onBackPressed();
        release.countDown();
        assertTrue(details.isFinishing());
        // One more entry under the StartAppAd log tag shows that back displayed the full-screen
        // ad.
        assertEquals(adsBefore + 1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertTrue(MainActivity.refreshOnResume);
        // The pause and the idle give the cancelled task time to end; it must leave no file and,
        // being cancelled, no toast.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downloaded("modern_house.txt").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveUpLeavesWithTheRewardedAd() {
        setLive(true);
        MainAppActivity details = openFirstMap();
        // The live splash set up the rewarded video; waiting for its load makes up leave through
        // it.
        waitFor(() -> AdsManager.rewardedVideoAd.isLoaded());
        details.onSupportNavigateUp();
        assertTrue(details.isFinishing());
        // After leaving, no video counts as loaded, showing that the loaded one was used.
        assertFalse(AdsManager.rewardedVideoAd.isLoaded());
    }
}
