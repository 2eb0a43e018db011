/*
 * Sets up static app-wide state when the process starts. It stores the application context and the
 * "isAppLive" preferences before any activity reads MyApplication.appPrefs, then calls
 * AppLiveUtils.scheduleLiveCheck().
 */
package com.PriteVia.furniture.mods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import app.modlist.AppLiveUtils;

public class MyApplication extends MultiDexApplication
{
    public static SharedPreferences appPrefs;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        // Must be assigned before any activity starts, since both activities read appPrefs in
        // onCreate and onBackPressed.
        appPrefs   = appContext.getSharedPreferences("isAppLive", Context.MODE_PRIVATE);

        AppLiveUtils.scheduleLiveCheck();
    }
}
