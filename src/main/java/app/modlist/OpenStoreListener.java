/*
 * Opens a package's store listing when a view is clicked, first through the market: scheme for an
 * installed store app, then through the same listing's web address.
 */
package app.modlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.PriteVia.furniture.mods.MainAppActivity;

public class OpenStoreListener implements View.OnClickListener {
    public final MainAppActivity activity;
    public final String packageId;

    public OpenStoreListener(MainAppActivity activity, String packageId) {
        this.activity = activity;
        this.packageId = packageId;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException anfe) {
            // Reached only when no installed app handles the market: scheme, so the web listing
            // opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
        }
    }
}
