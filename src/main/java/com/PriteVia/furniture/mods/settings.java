/*
 * Shows the app name and the installed version name in a TextView built in code rather than from a
 * layout.
 */
package com.PriteVia.furniture.mods;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The menu's settings screen: the app's name and version.
 */
public class settings extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is used if the package lookup fails, so the screen still opens.
            version = "";
        }
        TextView text = new TextView(this);
        // Padding is in pixels, 32 on every side.
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
        setContentView(text);
    }
}
