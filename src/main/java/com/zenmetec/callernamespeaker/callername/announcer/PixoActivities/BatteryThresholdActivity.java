/*
 * Builds a settings screen with five rows, and each row gets a click listener from
 * app.ui.listeners that is constructed with this activity, so the popups and the reset logic live
 * outside this class. When AdConsentHelper allows ads, a shimmer placeholder fills the ad
 * container and an anchored adaptive banner sized to the screen width is requested, with
 * BatteryAdListener receiving its load events. Otherwise the ad frame is hidden. The view and ad
 * fields are public, so the listeners holding this activity can reach them. onDestroy releases the
 * banner only if one was created.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import app.announcer.AppSettings;

import app.ui.listeners.BatteryAdListener;
import app.ui.listeners.BatteryPopupClickListener;
import app.ui.listeners.ClearPrefsClickListener;
import app.ui.listeners.DelayPopupClickListener;
import app.ui.listeners.RepeatPopupClickListener;
import app.ui.listeners.UnseenSettingsOpenListener;

import base.BaseActivity;

import ads.AdConsentHelper;

public class BatteryThresholdActivity extends BaseActivity {

    /**
     * Created in onCreate from this activity and public, so listeners given the activity can read
     * or write settings through it.
     */
    public AppSettings prefs;
    public RelativeLayout backLayout;
    public RelativeLayout batteryPercentageLayout,delayLayout,repeatCallerNameLayout,resetLayout;
    public FrameLayout adContainer;
    public RelativeLayout adFrame;
    public RelativeLayout shimmerLayout;
    public AdView bannerAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_threshold);

        prefs = new AppSettings(this);


        backLayout = findViewById(R.id.relBack);
        batteryPercentageLayout = findViewById(R.id.relBatteryPercntage);
        delayLayout = findViewById(R.id.relDelayBtwAnnnmnt);
        repeatCallerNameLayout = findViewById(R.id.relRepeatCallerName);
        resetLayout = findViewById(R.id.relReset);
        adContainer = findViewById(R.id.adView);
        adFrame = findViewById(R.id.rel_adFrame);

        // The listeners receive the activity rather than the clicked view, so they can start
        // screens, show popups and use prefs.
        backLayout.setOnClickListener(new UnseenSettingsOpenListener(this));
        batteryPercentageLayout.setOnClickListener(new BatteryPopupClickListener(this));
        delayLayout.setOnClickListener(new DelayPopupClickListener(this));
        repeatCallerNameLayout.setOnClickListener(new RepeatPopupClickListener(this));
        resetLayout.setOnClickListener(new ClearPrefsClickListener(this));


        // The consent check runs once per onCreate, so a change in consent takes effect the next
        // time this activity is created.
        if (AdConsentHelper.canShowAds(this)) {
            adFrame.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout's root layout_ attributes are not applied, and the
            // FrameLayout supplies default params at addView.
            shimmerLayout = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);
            // Clearing first leaves the placeholder as the container's only child, whatever the
            // layout XML put there.
            adContainer.removeAllViews();
            adContainer.addView(shimmerLayout);
            shimmerLayout.startLayoutAnimation();


            // The AdView is created and loaded here but is not added to any container in this
            // method.
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getResources().getString(R.string.BannerAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts pixels to density-independent units. For example, 1080 px at density 2.75
            // gives 392.7, which the int cast truncates to 392.
            int adWidth = (int) (widthPixels / density);
            // The SDK picks a banner height that suits this width in the current orientation, so
            // rotating needs a new onCreate for a new size.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            bannerAdView.setAdSize(adSize);

            bannerAdView.setAdListener(new BatteryAdListener(this));
            bannerAdView.loadAd(adRequest);

        } else {
            // GONE rather than INVISIBLE, so the empty frame takes no space in the layout.
            adFrame.setVisibility(View.GONE);
        }



    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // bannerAdView is created only in the consent branch, so it stays null when ads are off.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }
}
