/*
 * Settings screen for ring modes, ring tone lowering, shake to stop, battery threshold, ring tone,
 * announcement and volume. onCreate reads each checkbox's stored state, then attaches one listener
 * per control; every listener and sub-screen opener receives this activity. The back key finishes
 * the screen, and the back row is given FinishActivityListener.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import app.announcer.AppSettings;
import app.ui.listeners.BatteryThresholdOpenListener;
import app.ui.listeners.FinishActivityListener;
import app.ui.listeners.LowerCheckListener;
import app.ui.listeners.RingToneOpenListener;
import app.ui.listeners.SettingsActionListener;
import app.ui.listeners.ShakeCheckListener;
import app.ui.listeners.SilentCheckListener;
import app.ui.listeners.VibrateCheckListener;
import app.ui.listeners.VolumeOpenListener;

/**
 * Displays other app settings like silent and vibrate modes, Shake and battery settings.
 */

public class PixoUnseenSettings extends BaseActivity {

    // Ui Elements
    public RelativeLayout backLayout, batteryThresholdLayout, ringToneLayout, announcementLayout, volumeLayout;
    public CheckBox silentModesCheck, vibrateModesCheck, shakeToStopCheck, lowerRingToneCheck;
    public LinearLayout adsProgressLayout;

    /**
     * Created in onCreate before any checkbox is set, since each initial checked state is read
     * from it.
     */
    public AppSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_unseen_settings);

        settings = new AppSettings(this);

        backLayout = findViewById(R.id.relBack);
        batteryThresholdLayout = findViewById(R.id.batteryThreshold);
        silentModesCheck = findViewById(R.id.cbSilentModes);
        vibrateModesCheck = findViewById(R.id.cbVibrateModes);
        lowerRingToneCheck = findViewById(R.id.cbLowerRingTone);
        shakeToStopCheck = findViewById(R.id.cbShakeToStop);
        ringToneLayout = findViewById(R.id.relRingTone);
        announcementLayout = findViewById(R.id.relAnnouncement);
        volumeLayout = findViewById(R.id.relVolume);
        adsProgressLayout = findViewById(R.id.ll_showAdsProgress);

        backLayout.setOnClickListener(new FinishActivityListener(this));

        // Each box is set before its listener is attached, so restoring the stored value does not
        // fire the listener and write it back.
        silentModesCheck.setChecked(settings.isSilentEnabled());
        silentModesCheck.setOnCheckedChangeListener(new SilentCheckListener(this));

        vibrateModesCheck.setChecked(settings.isVibrateEnabled());
        vibrateModesCheck.setOnCheckedChangeListener(new VibrateCheckListener(this));

        // Unlike the other boxes, this one reads the cb_lower key straight from the preferences,
        // and shows checked when the key was never stored.
        lowerRingToneCheck.setChecked(settings.prefs.getBoolean("cb_lower", true));
        lowerRingToneCheck.setOnCheckedChangeListener(new LowerCheckListener(this));

        shakeToStopCheck.setChecked(settings.isShakeEnabled());
        shakeToStopCheck.setOnCheckedChangeListener(new ShakeCheckListener(this));

        batteryThresholdLayout.setOnClickListener(new BatteryThresholdOpenListener(this));
        ringToneLayout.setOnClickListener(new RingToneOpenListener(this));
        // PixoUnseenSettings.this is the same instance as the plain this passed to the other
        // listeners.
        announcementLayout.setOnClickListener(new SettingsActionListener(PixoUnseenSettings.this));
        volumeLayout.setOnClickListener(new VolumeOpenListener(this));

    }


    @Override
    public final void onBackPressed() {
        // Closes the screen without running super's back handling.
        finish();
    }

}
