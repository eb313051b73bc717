/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the status it is
 * given, so nothing here waits for or reacts to adapter readiness.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
