/*
 * Initializes the Mobile Ads SDK when the application process starts, before any activity runs,
 * and reports completion to AppInitListener.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class AppStart extends Application{
    @Override
    public final void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new AppInitListener());
    }
}
