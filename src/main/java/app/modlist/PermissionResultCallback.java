package app.modlist;

import com.PriteVia.furniture.mods.MainAppActivity;

/**
 * The download that waits for the storage permission; MainAppActivity taps its button again once
 * the permission is granted.
 */
public class PermissionResultCallback implements MainAppActivity.ModHolderType {
    public final AddonAdapter.DownloadClickListener task;

    public PermissionResultCallback(AddonAdapter.DownloadClickListener task) {
        this.task = task;
    }
}
