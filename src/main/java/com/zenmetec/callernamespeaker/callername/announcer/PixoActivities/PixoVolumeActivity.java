/*
 * Volume screen with seek bars for the ring, media and notification streams, plus an adaptive
 * banner when consent allows. Each bar starts from AudioManager's current and maximum level for
 * its stream. onCreate sets up the three bars in separate try blocks and then the ad. The back key
 * either hands off to AdManager to show an ad or just finishes. The save row gets
 * VolumeBackKeyListener and the back row VolumeBackButtonListener, each built with this activity.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import ads.AdConsentHelper;

import app.announcer.AdManager;
import app.ui.listeners.MusicVolumeSeekListener;
import app.ui.listeners.PermissionActivity;
import app.ui.listeners.RingVolumeSeekListener;
import app.ui.listeners.VolumeAdListener;
import app.ui.listeners.VolumeBackButtonListener;
import app.ui.listeners.VolumeBackKeyListener;
import app.ui.listeners.VolumeStreamSeekListener;

public class PixoVolumeActivity extends PermissionActivity {
    /**
     * Reassigned by each of the three setup blocks, so after onCreate it refers to the
     * notification bar; audioManager is likewise refetched each time.
     */
    public SeekBar volumeSeekBar = null;
    public AudioManager audioManager = null;

    public RelativeLayout backLayout, saveVolLayout;

    /// ------------Volume Activity Ads------------
    public RelativeLayout adFrame, shimmerView;
    public FrameLayout adContainer;
    public LinearLayout adsProgressLayout;

    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_volume);

        backLayout = findViewById(R.id.relBack);
        saveVolLayout = findViewById(R.id.relSaveVol);
        /* Initialize ads layout*/
        adContainer = findViewById(R.id.adView);
        adFrame = findViewById(R.id.rel_adFrame);
        adsProgressLayout = findViewById(R.id.ll_showAdsProgress);

        backLayout.setOnClickListener(new VolumeBackButtonListener(this));

        saveVolLayout.setOnClickListener(new VolumeBackKeyListener(this));

        // Each stream is set up in its own try. A failure, such as a missing view, is printed, and
        // the remaining bars and the ad still load.
        try {
            // Only the last setVolumeControlStream call stays in effect, so hardware volume keys
            // on this screen adjust the notification stream.
            this.setVolumeControlStream(AudioManager.STREAM_RING);
            volumeSeekBar = findViewById(R.id.sbRingtoneVol);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // Bar range runs from 0 to the stream's max. For example, with a ring max of 7 and a
            // current level of 5, the thumb starts at 5 of 7.
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            volumeSeekBar.setOnSeekBarChangeListener(new RingVolumeSeekListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        /*****************************/
        // making music volume seekbar working
        try {
            // Same pattern for media, with the max and current level taken from STREAM_MUSIC and
            // changes handled by MusicVolumeSeekListener.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            volumeSeekBar = findViewById(R.id.sbMediaVol);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /*******************************/
        // making notification volume seekbar working
        try {
            this.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
            volumeSeekBar = findViewById(R.id.sbNotificationVol);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            // Notification changes go to VolumeStreamSeekListener; the ring and media bars each
            // have their own listener class.
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeStreamSeekListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Consent gate. When ads are disallowed, the frame is GONE and adView stays null, which
        // onDestroy checks for.
        if (AdConsentHelper.canShowAds(PixoVolumeActivity.this)) {
            adFrame.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Placeholder inflated without a parent and shown in the container while the banner
            // request runs.
            shimmerView = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);

            // Clear any existing views and add the shimmer view
            adContainer.removeAllViews();
            adContainer.addView(shimmerView);
            shimmerView.startLayoutAnimation();

            adView = new AdView(PixoVolumeActivity.this);
            adView.setAdUnitId(getResources().getString(R.string.BannerAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Screen width in dp, truncated; for example, 720 px at density 2.0 gives 360.
            int adWidth = (int) (widthPixels / density);

            // Get the adaptive ad size for the current orientation.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize (this, adWidth);

            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            adView.setAdListener(new VolumeAdListener(PixoVolumeActivity.this));
            adView.loadAd(adRequest);
        } else {
            adFrame.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onBackPressed() {
        if (AdConsentHelper.canShowAds(PixoVolumeActivity.this)) {
            // The activity and adsProgressLayout are handed to AdManager. finish() is not called
            // on this branch, so leaving the screen depends on that call.
            AdManager.showAdThenNavigate(PixoVolumeActivity.this, adsProgressLayout);
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adView is null when consent blocked ads, so it is destroyed only if it was created.
        if (adView != null) {
            adView.destroy();
        }
    }
}
