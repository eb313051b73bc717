/*
 * Shows the speech announcement settings screen. It binds tap handlers for language, pitch, rate,
 * voice test and back, starts a TextToSpeech engine, and loads an adaptive banner when
 * AdConsentHelper allows it. onCreate builds everything. onInit runs when the engine comes up and
 * enables the testing text only when US English is usable. onDestroy releases the engine and the
 * banner. Each listener is constructed with this activity.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;
import ads.AdConsentHelper;

import app.ui.listeners.AnnouncementBackClickListener;
import app.ui.listeners.SettingsAdListener;
import app.ui.listeners.SpeechLanguageClickListener;
import app.ui.listeners.SpeechPitchOpenListener;
import app.ui.listeners.SpeechRateOpenListener;
import app.ui.listeners.SpeechTestClickListener;

import java.util.Locale;

public class PixoAnnouncementSettingActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * Created in onCreate with this activity as its init listener, so onInit runs once the engine
     * is ready. It is shut down in onDestroy.
     */
    public TextToSpeech tts;
    public RelativeLayout backLayout, speechLangLayout, speechPitchLayout, speechRateLayout, testVoiceLayout;
    public SharedPreferences prefs;
    public TextView testingText;

    /// -------------------ADMOB---------------
    public AdView adView;
    public RelativeLayout adFrame, shimmerView;
    public FrameLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_announcement_setting);

        // Private preferences file named PixoCallerName; any component in the app opening the same
        // name gets the same file.
        prefs = getSharedPreferences("PixoCallerName", MODE_PRIVATE);
        // Engine startup is asynchronous, so speaking is not possible until onInit reports
        // SUCCESS.
        tts = new TextToSpeech(this, this);

        testingText = findViewById(R.id.txtTesting);
        backLayout = findViewById(R.id.relBack);
        speechLangLayout = findViewById(R.id.relSpeechLang);
        speechPitchLayout = findViewById(R.id.relSpeechPitch);
        speechRateLayout = findViewById(R.id.relSpeechRate);
        testVoiceLayout = findViewById(R.id.relTestVoice);

        //----------Ads Layout----------------
        adContainer = findViewById(R.id.adView);
        adFrame = findViewById(R.id.rel_adFrame);

        speechLangLayout.setOnClickListener(new SpeechLanguageClickListener(PixoAnnouncementSettingActivity.this));
        speechPitchLayout.setOnClickListener(new SpeechPitchOpenListener(PixoAnnouncementSettingActivity.this));
        speechRateLayout.setOnClickListener(new SpeechRateOpenListener(PixoAnnouncementSettingActivity.this));
        testVoiceLayout.setOnClickListener(new SpeechTestClickListener(PixoAnnouncementSettingActivity.this));
        backLayout.setOnClickListener(new AnnouncementBackClickListener(PixoAnnouncementSettingActivity.this));

        // Consent gate. With ads allowed, the frame is shown and a banner is requested. Otherwise
        // the whole frame is set to GONE, so it takes no layout space and adView stays null.
        if (AdConsentHelper.canShowAds(PixoAnnouncementSettingActivity.this)) {
            adFrame.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, then placed in the container as a loading placeholder
            // while the banner request runs.
            shimmerView = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);

            // Clear any existing views and add the shimmer view
            adContainer.removeAllViews();
            adContainer.addView(shimmerView);
            shimmerView.startLayoutAnimation();

            adView = new AdView(PixoAnnouncementSettingActivity.this);
            adView.setAdUnitId(getResources().getString(R.string.BannerAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Banner width is in dp: screen pixels divided by density, then truncated. For
            // example, 1080 px at density 2.75 gives 392.7, which is cast to 392.
            int adWidth = (int) (widthPixels / density);

            // Get the adaptive ad size for the current orientation.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize (this, adWidth);

            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            // Load result callbacks go to SettingsAdListener, built with this activity.
            adView.setAdListener(new SettingsAdListener(PixoAnnouncementSettingActivity.this));
            adView.loadAd(adRequest);
        } else {
            adFrame.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onBackPressed() {
        // Back only closes the screen; super is not called, so no other back handling runs.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // tts is always set in onCreate, so it is shut down unconditionally; adView exists only
        // when ads were allowed, hence the null check.
        tts.shutdown();
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    public final void onInit(int status) {

        // Any status other than SUCCESS only logs, leaving the testing text in the enabled state
        // the layout gave it.
        if (status == TextToSpeech.SUCCESS) {

            // setLanguage returns a code. Missing data and an unsupported language both count as
            // failure; any other result enables the testing text.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                testingText.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

}
