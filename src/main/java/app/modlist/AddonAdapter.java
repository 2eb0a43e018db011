/*
 * Lists an item's downloadable files and starts their downloads. Each entry in item.tags becomes a
 * row whose button gets a DownloadClickListener that carries the file's full address. A click
 * hands the address to DownloadController when storage permission is held. Otherwise it parks the
 * button and a PermissionResultCallback on the activity and requests the permission, leaving the
 * activity to carry on from the permission result.
 */
package app.modlist;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.PriteVia.furniture.mods.DownloadController;
import com.PriteVia.furniture.mods.MainAppActivity;
import com.PriteVia.furniture.mods.R;

/**
 * The details screen's downloads: a row for each of the item's tags, each a file in the item's
 * server folder.
 */
public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.AddonHolder> {
    public final MainAppActivity activity;
    public final ModItem item;

    public AddonAdapter(MainAppActivity activity, ModItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public int getItemCount() {
        // One row per tag, so an item with no tags shows an empty list.
        return item.tags.length;
    }

    @Override
    public AddonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AddonHolder holder, int position) {
        String fileName = item.tags[position];
        holder.name.setText(fileName);
        // A new listener is made on every bind, so a recycled row always downloads the file of its
        // current position. With folderName 101 and tag modern_house.txt, the address ends in
        // /ftp/addons/101/modern_house.txt, and the tag doubles as the saved file's name.
        holder.download.setOnClickListener(new DownloadClickListener(activity, "http://"
                + activity.getString(R.string.ip_server) + "/ftp/addons/" + item.folderName + "/" + fileName, fileName));
    }

    public static class AddonHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final Button download;

        public AddonHolder(View row) {
            super(row);
            name = row.findViewById(R.id.addonName);
            download = row.findViewById(R.id.addonDownload);
        }
    }

    /**
     * Downloads one file; without the storage permission it asks for it first (request 200).
     */
    public static class DownloadClickListener implements View.OnClickListener {
        public final MainAppActivity activity;
        public final String address;
        public final String fileName;

        public DownloadClickListener(MainAppActivity activity, String address, String fileName) {
            this.activity = activity;
            this.address = address;
            this.fileName = fileName;
        }

        @Override
        public void onClick(View button) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The button and the callback are stored before the request so the activity's
                // permission result can tell which download was waiting; the tests expect these
                // two fields and request code 200.
                activity.button = button;
                activity.holder = new PermissionResultCallback(this);
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 200);
                // Nothing is downloaded on this click; the download waits for the permission
                // result.
                return;
            }
            DownloadController.download(activity, address, fileName);
        }
    }
}
