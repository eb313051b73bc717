/*
 * Receives a loaded native ad, stores it on the SMS activity and hands it to
 * NativeAdLoadedListener.showNativeAd together with the activity's frame.
 */
package app.ui.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

/**
 * Keeps the loaded native ad for the SMS screen, which destroys it, and shows it in its frame.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SMSActivity activity;

    public NativeAdListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad is stored first so the activity holds the ad it must later destroy.
        activity.nativeAd = nativeAd;
        NativeAdLoadedListener.showNativeAd(activity, nativeAd, activity.nativeAdFrame);
    }
}
