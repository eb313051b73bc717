/*
 * Ad callbacks for the volume screen: a failed load hides the shimmer placeholder if it is
 * visible, and a successful load puts the activity's adView into the ad container.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class VolumeAdListener extends AdListener {
    public final PixoVolumeActivity volumeActivity;

    public VolumeAdListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (volumeActivity.shimmerView.getVisibility() == View.VISIBLE) {
            volumeActivity.shimmerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        // Emptying the container first leaves adView as its only child. Adding a view that already
        // has a parent would throw.
        volumeActivity.adContainer.removeAllViews();
        volumeActivity.adContainer.addView(volumeActivity.adView);
    }
}
