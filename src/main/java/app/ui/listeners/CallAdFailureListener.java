/*
 * Ad load callbacks for the call screen: a failed load hides the native banner frame, and a
 * successful load only keeps the base class behaviour.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;

public final class CallAdFailureListener extends AdListener {
    public final CallActivity activity;

    public CallAdFailureListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // GONE rather than INVISIBLE also gives the frame's layout space back to the rest of the
        // screen.
        activity.nativeBannerFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
