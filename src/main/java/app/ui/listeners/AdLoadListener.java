/*
 * Google Mobile Ads listener bound to one MainActivity: a failed load hides the shimmer
 * placeholder, and a successful load swaps the banner view into the ad container.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;

public final class AdLoadListener extends AdListener {

    @Override
    public final void onAdFailedToLoad(final LoadAdError adError) {
        if (activity.shimmerLayout.getVisibility() == View.VISIBLE) {
            activity.shimmerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAdLoaded() {
        // Removing all children first detaches the banner if it is already there, since addView
        // throws IllegalStateException for a view that still has a parent.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.bannerAdView);
    }

    public final MainActivity activity;

    public AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }
}
