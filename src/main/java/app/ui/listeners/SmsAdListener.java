/*
 * Ad callback for the SMS screen that hides the native ad frame with GONE when loading fails, so
 * the empty frame takes no space.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class SmsAdListener extends AdListener {
    public final SMSActivity activity;

    public SmsAdListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Other callbacks keep AdListener's default empty behaviour.
        activity.nativeAdFrame.setVisibility(View.GONE);
    }
}
