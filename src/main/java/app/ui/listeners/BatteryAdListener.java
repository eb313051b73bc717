/*
 * Banner callbacks for the battery threshold screen: a successful load puts the banner in the ad
 * container in place of anything it held, and a failed load hides the shimmer placeholder.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;

public final class BatteryAdListener extends AdListener {

    public final BatteryThresholdActivity activity;

    public BatteryAdListener(BatteryThresholdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Clearing first keeps the container to one child, so a repeated load does not add the
        // banner while it still has a parent, which Android rejects.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.bannerAdView);

    }

    @Override
    public void onAdFailedToLoad( LoadAdError loadAdError) {
        // The visibility check means a repeated failure changes nothing.
        if (activity.shimmerLayout.getVisibility() == View.VISIBLE) {
            activity.shimmerLayout.setVisibility(View.GONE);
        }
    }
}
