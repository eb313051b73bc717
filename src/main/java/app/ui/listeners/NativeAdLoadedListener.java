/*
 * Takes a loaded native ad for the call screen, keeps the first one on the activity, and renders
 * each arriving ad into the screen's banner frame. Rendering is done by a static helper. The
 * helper inflates the native banner layout and binds each asset view to the NativeAdView. It fills
 * or hides each asset, registers the ad with the view, swaps the view into the frame and returns
 * it for the caller to keep.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final CallActivity activity;

    public NativeAdLoadedListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Only the first ad is stored on the activity. A later ad is still rendered, but the
        // stored reference stays the earlier one.
        if (activity.nativeAd == null) {
            activity.nativeAd = nativeAd;
        }
        // The activity's view reference is replaced every time an ad arrives.
        activity.nativeAdView = showNativeAd(activity, nativeAd, activity.nativeBannerFrame);
    }

    /**
     * Fills a native ad layout and puts it in the given frame; the SMS screen's listener shares it.
     */
    public static NativeAdView showNativeAd(Activity activity, NativeAd nativeAd, FrameLayout frame) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflating with a null parent gives a detached view that the frame adopts below. The cast
        // requires the layout's root to be a NativeAdView.
        NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.native_banner_layout, null);
        // Each asset view is registered with the ad view before setNativeAd, so the ads SDK knows
        // which view shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_txt));
        adView.setAdvertiserView(adView.findViewById(R.id.advatisor_ad_txt));
        adView.setBodyView(adView.findViewById(R.id.ad_body_txt));
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view_ad));
        adView.setCallToActionView(adView.findViewById(R.id.btn_ad_call_toaction));
        adView.setIconView(adView.findViewById(R.id.nat_Ad_icon));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing optional asset is hidden with INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);

        } else {
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);

        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // A null media content hides the media view instead of passing null to it.
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent == null) {
            adView.getMediaView().setVisibility(View.INVISIBLE);
        } else {
            adView.getMediaView().setMediaContent(mediaContent);
            adView.getMediaView().setVisibility(View.VISIBLE);
        }
        //Icon Ad
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // setNativeAd runs only after every asset is filled and bound, tying this ad to the view
        // for impression and click handling.
        adView.setNativeAd(nativeAd);

        // Any earlier ad view is removed first, so the frame holds one ad at a time.
        frame.removeAllViews();
        frame.addView(adView);
        return adView;
    }
}
