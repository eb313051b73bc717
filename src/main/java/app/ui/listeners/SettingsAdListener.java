/*
 * Banner callbacks for the announcement settings screen: a loaded ad becomes the container's only
 * child, and a failed load hides the shimmer placeholder if it is showing.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class SettingsAdListener extends AdListener {

    public final PixoAnnouncementSettingActivity activity;

    public SettingsAdListener(PixoAnnouncementSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Removing existing children first stops a reload from adding the banner while it still
        // has a parent, which Android rejects.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

    }

    @Override
    public void onAdFailedToLoad( LoadAdError loadAdError) {
        // The visibility check means repeated failures change nothing.
        if (activity.shimmerView.getVisibility() == View.VISIBLE) {
            activity.shimmerView.setVisibility(View.GONE);
        }
    }
}
