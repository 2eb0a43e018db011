/*
 * Saves remote files into the public Downloads folder, one AsyncTask per file on the shared thread
 * pool so several can run at once. Every started task sits in the static active list until its
 * onPostExecute removes it, which lets cancelActiveDownloads reach all unfinished ones and delete
 * their files. A finished or failed download ends in a toast naming the file. A cancelled one ends
 * silently, because AsyncTask skips onPostExecute after cancel.
 */
package com.PriteVia.furniture.mods;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads add-on files into the public Downloads folder in the background, and toasts the result.
 */
public class DownloadController {
    private static final List<Download> active = new ArrayList<>();

    public static void download(Context context, String address, String fileName) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A file with the same name is truncated and rewritten once the server answers 200; the
        // application context keeps the final toast independent of the calling screen.
        Download download = new Download(context.getApplicationContext(), address, new File(folder, fileName));
        active.add(download);
        download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the running downloads and deletes what they have written.
     */
    public static void cancelActiveDownloads() {
        for (Download download : active) {
            // cancel(true) interrupts the worker, which may still be writing while this delete
            // runs; that is why doInBackground deletes the file again once it sees the cancel.
            download.cancel(true);
            download.file.delete();
        }
        active.clear();
    }

    static class Download extends AsyncTask<Void, Void, Boolean> {
        final Context context;
        final String address;
        final File file;

        Download(Context context, String address, File file) {
            this.context = context;
            this.address = address;
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(Void... nothing) {
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try {
                    // A status other than 200 returns before the output file is opened, so no file
                    // is created.
                    if (connection.getResponseCode() != 200) return false;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Cancellation is checked before each 8192-byte read, so a cancelled task
                        // writes at most one more chunk.
                        for (int n; !isCancelled() && (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Removes the partial file left by a broken connection or an interrupted read.
                file.delete();
                return false;
            }
            if (isCancelled()) file.delete();
            return !isCancelled();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            active.remove(this);
            Toast.makeText(context, context.getString(saved ? R.string.download_saved : R.string.download_failed,
                    file.getName()), Toast.LENGTH_SHORT).show();
        }
    }
}
