/*
 * Shows the call-announcement settings, where a switch and a checkbox are first set from
 * AppSettings and only then given their change listeners, and two rows open back navigation and a
 * text dialog. When AdConsentHelper allows ads, a shimmer placeholder fills the native ad frame
 * and an AdLoader requests a native ad. NativeAdLoadedListener gets successful loads and
 * CallAdFailureListener gets failures, and both are built with this activity. onCreate leaves
 * nativeAd null, and onDestroy destroys it only if it has been set by then.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import app.announcer.AppSettings;

import app.ui.listeners.BackPressListener;
import app.ui.listeners.CallActiveSwitchListener;
import app.ui.listeners.CallAdFailureListener;
import app.ui.listeners.CallSwitchListener;
import app.ui.listeners.CallTextDialogListener;
import app.ui.listeners.NativeAdLoadedListener;

import base.BaseActivity;

import ads.AdConsentHelper;

public class CallActivity extends BaseActivity {

    public FrameLayout nativeBannerFrame;
    /**
     * Public and not set by onCreate. It stays null unless something holding this activity stores
     * a loaded ad here.
     */
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
    public RelativeLayout shimmerLayout;
    public AppSettings prefs;
    public CheckBox callActiveCheckBox;
    public RelativeLayout backLayout,callTextPopupLayout;
    public Switch callSwitch;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        prefs = new AppSettings(this);


        backLayout = findViewById(R.id.relBack);
        callActiveCheckBox = findViewById(R.id.CbCallActive);
        callSwitch = findViewById(R.id.switchCall);
        callTextPopupLayout = findViewById(R.id.relCallTextPopup);
        nativeBannerFrame = findViewById(R.id.native_banner_frame);

        // The stored state is applied before the listener is registered, because setChecked fires
        // any registered OnCheckedChangeListener, which would treat the restore as a user change.
        callSwitch.setChecked(prefs.isCallEnabled());

        // Register the OnCheckedChange listener
        callSwitch.setOnCheckedChangeListener(new CallSwitchListener(this));


        // Same order as the switch: restore the value first, then attach the listener, so
        // restoring does not trigger CallActiveSwitchListener.
        callActiveCheckBox.setChecked(prefs.isSwCallActive());
        callActiveCheckBox.setOnCheckedChangeListener(new CallActiveSwitchListener(this));
        backLayout.setOnClickListener(new BackPressListener(this));
        callTextPopupLayout.setOnClickListener(new CallTextDialogListener(this));


        if (AdConsentHelper.canShowAds(this)) {
            nativeBannerFrame.setVisibility(View.VISIBLE);


            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shimmerLayout = (RelativeLayout) inflater.inflate(R.layout.shimmer_native, null);
            // Clearing the frame makes the placeholder its only child until a loaded ad view is
            // put in.
            nativeBannerFrame.removeAllViews();
            nativeBannerFrame.addView(shimmerLayout);
            shimmerLayout.startLayoutAnimation();

            // The native ad unit id comes from the nativeAd string resource.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeAd));

            // forNativeAd receives successful loads. Load failures go to the AdListener attached
            // on the next line.
            builder.forNativeAd(new NativeAdLoadedListener(this));

            AdLoader adLoader = builder.withAdListener(new CallAdFailureListener(this))
                    .build();

            // The load is asynchronous: onCreate returns with the shimmer showing, and the
            // listeners run later.
            adLoader.loadAd(new AdRequest.Builder().build());



        }else {
            nativeBannerFrame.setVisibility(View.GONE);
        }

    }
    @Override
    public final void onDestroy() {
        // The ad is released before super.onDestroy(). When it is null (no consent or no load
        // yet), nothing is done.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
