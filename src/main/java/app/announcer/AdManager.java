/*
 * Keeps a single interstitial ad in a static field that all callers share, and uses it to show the
 * ad before moving to another screen. showAdThenNavigate shows a container, waits 500 ms on the
 * main thread and then shows the ad. When the ad is dismissed or fails to show, the field is
 * cleared and the next step is chosen from two AdConsentHelper flags: the call screen first, then
 * announcement settings, and otherwise the activity finishes. If no ad is loaded, the same choice
 * is made at once. Dismissal also starts loading a replacement ad.
 */
package app.announcer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;
import ads.AdConsentHelper;

public final class AdManager {
    /**
     * The load callbacks set this field asynchronously. It is null before any load succeeds, after
     * a failed load and after an ad has been shown.
     */
    public static InterstitialAd interstitialAd;

    public static  InterstitialAd loadInterstitial(BaseActivity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getResources().getString(R.string.interstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
        // InterstitialAd.load is asynchronous, so this returns whatever the field held at call
        // time, not the ad requested here.
        return interstitialAd;
    }

    public static void showAdThenNavigate(BaseActivity context, LinearLayout adContainer) {
        if (interstitialAd != null) {
            // The container stays visible during the 500 ms delay and is hidden again once the
            // delayed step runs.
            adContainer.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    // The field is checked again because it can be cleared during the delay.
                    if (interstitialAd == null) {
                        adContainer.setVisibility(View.GONE);
                    } else {
                        interstitialAd.show(context);
                        adContainer.setVisibility(View.GONE);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitial(context);
                                // Each flag is reset before its screen starts, so later navigation
                                // does not repeat it. If both flags are set, the call screen wins.
                                if (AdConsentHelper.pendingCallActivity) {
                                    AdConsentHelper.pendingCallActivity = false;
                                    context.startActivity(new Intent(context, CallActivity.class));
                                } else if (AdConsentHelper.pendingAnnouncementSettings) {
                                    AdConsentHelper.pendingAnnouncementSettings = false;
                                    context.startActivity(new Intent(context, PixoAnnouncementSettingActivity.class));
                                } else {
                                    context.finish();
                                }
                            }

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Unlike dismissal, a failure to show does not start a new load.
                                interstitialAd = null;
                                if (AdConsentHelper.pendingCallActivity) {
                                    AdConsentHelper.pendingCallActivity = false;
                                    context.startActivity(new Intent(context, CallActivity.class));
                                } else if (AdConsentHelper.pendingAnnouncementSettings) {
                                    AdConsentHelper.pendingAnnouncementSettings = false;
                                    context.startActivity(new Intent(context, PixoAnnouncementSettingActivity.class));
                                } else {
                                    context.finish();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
        } else {
            // No ad is loaded, so the flags are checked right away with the same priority.
            if (AdConsentHelper.pendingCallActivity) {
                AdConsentHelper.pendingCallActivity = false;
                context.startActivity(new Intent(context, CallActivity.class));
            } else if (AdConsentHelper.pendingAnnouncementSettings) {
                AdConsentHelper.pendingAnnouncementSettings = false;
                context.startActivity(new Intent(context, PixoAnnouncementSettingActivity.class));
            } else {
                context.finish();
            }
        }
    }
}
