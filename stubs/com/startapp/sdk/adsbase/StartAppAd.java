// Stand-in for StartApp's SDK, which no registry here serves: the full-screen ad shows nothing and
// only logs that it was asked for.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd() {
        Log.i("StartAppAd", "full-screen ad asked for; the stand-in shows nothing");
    }
}
