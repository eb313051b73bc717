/*
 * Settings screen for SMS announcing. onCreate sets the SMS switch, the content switch and the
 * stop check box from AppSettings and its preferences, hands their changes to listener classes,
 * and loads a native ad into a frame when ad consent allows. onActivityResult handles request code
 * 444. It turns SMS announcing on or off depending on whether this app's notification listener
 * appears in the system's enabled-listener setting, starts that service, and may offer a one-time
 * dialog. The dialog opens the app's settings page and then a brand-specific autostart or battery
 * screen. The enableRequested flag links a request to its result.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.GetPixoNotificationSerice;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import ads.AdConsentHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import app.ui.listeners.BatteryWarningListener;
import app.ui.listeners.NativeAdListener;
import app.ui.listeners.NotificationToggleListener;
import app.ui.listeners.PreferenceWriter;
import app.ui.listeners.SmsAdListener;
import app.ui.listeners.SmsBackClickListener;
import app.ui.listeners.SmsContentSwitchListener;
import app.ui.listeners.SmsStopSwitchListener;
import app.ui.listeners.SmsTextClickListener;

import app.announcer.AppSettings;

import autostart.AutoStartHelper;

/**
 * Only request code 444 is handled here; other codes go straight to the superclass on M and above.
 */
public class SMSActivity extends BaseActivity {

    public RelativeLayout backLayout, smsTextLayout;
    public AppSettings settings;
    public Switch smsSwitch, smsContentSwitch;
    public CheckBox stopSmsCheckBox;
    /**
     * Set elsewhere when enabling is requested. A 444 result turns SMS on only while this is true,
     * and both branches of that result clear it, so a later result without a new request cannot
     * turn SMS on.
     */
    public boolean enableRequested = false;
    /**
     * Holds Build.MANUFACTURER from onCreate. It is compared case-sensitively with "samsung" to
     * decide whether the autostart dialog appears.
     */
    public String manufacturer = null;
    /**
     * Released in onDestroy if it has been set.
     */
    public NativeAd nativeAd;
    public FrameLayout nativeAdFrame;
    /**
     * Placeholder layout shown in the ad frame while the native ad loads.
     */
    public RelativeLayout shimmerLayout;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        Log.d("onActivityResult", "onActivityResult:        " + requestCode + "            " + resultCode);
        if (requestCode == 444) {
            // The setting is a list of flattened component names, so the check looks for this
            // app's listener component string inside it.
            String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            // A null secure setting counts as "not listed": SMS announcing is then turned off.
            if (enabledListeners != null && enabledListeners.contains(new ComponentName(this, GetPixoNotificationSerice.class).flattenToString())) {
                // A listener that is already enabled but was not just requested leaves the saved
                // SMS setting and the switch as they are.
                if (this.enableRequested) {
                    this.settings.setSmsEnabled(true);
                    this.smsSwitch.setChecked(true);
                }
                this.enableRequested = false;
                // Started whenever the listener is found enabled, whether or not enabling was
                // requested.
                startService(new Intent(this, GetPixoNotificationSerice.class));
                // The dialog appears only when the manufacturer is not exactly "samsung" (a null
                // counts as not samsung) and "auto_start" is still false. Because YES stores true,
                // the dialog is not offered again after YES.
                if (!"samsung".equals(this.manufacturer) && !this.settings.prefs.getBoolean("auto_start", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Alert").setMessage("We need power running autostart permission to make this app function. Kindly remove this app from battery optimization restrictions and enable autostart.").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Open this app's details screen, falling back to the app list
                            try {
                                // Opens this app's own details page, identified by a package: URI.
                                // If no activity handles it, the general app list opens instead.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.fromParts("package", SMSActivity.this.getPackageName(), null));
                                SMSActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                SMSActivity.this.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                            }
                            // The brand screens are tried after the settings page, so they open on
                            // top of it.
                            AutoStartHelper autoStartHelper = new AutoStartHelper();
                            SMSActivity context = SMSActivity.this;
                            // These Intrinsics checks throw when the value is null, and the
                            // handler stops there.
                            Intrinsics.checkParameterIsNotNull(context, "context");
                            String brand = Build.BRAND;
                            Intrinsics.checkExpressionValueIsNotNull(brand, "Build.BRAND");
                            Locale locale = Locale.ROOT;
                            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ROOT");
                            // Lowercased with Locale.ROOT, so the brand compare does not depend on
                            // the device locale.
                            String lowerCase = brand.toLowerCase(locale);
                            Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                            // Open the manufacturer's autostart / battery screen when its package is installed
                            if (Intrinsics.areEqual(lowerCase, "asus")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.asus.mobilemanager")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            autoStartHelper.openComponent(context, "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity");
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "xiaomi") || Intrinsics.areEqual(lowerCase, "redmi")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.miui.securitycenter")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "letv")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.letv.android.letvsafe")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "honor")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.huawei.systemmanager")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "huawei")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.huawei.systemmanager")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            autoStartHelper.openComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "oppo")) {
                                // Either package opens the chain, which always starts with the
                                // coloros activity. For example, with only com.oppo.safe
                                // installed, the oppo.safe activity is reached only when the first
                                // call throws.
                                if (autoStartHelper.isPackageInstalled(context, "com.coloros.safecenter") || autoStartHelper.isPackageInstalled(context, "com.oppo.safe")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            autoStartHelper.openComponent(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                            try {
                                                autoStartHelper.openComponent(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "vivo")) {
                                // As with the oppo branch, either package starts the chain, which
                                // tries three activities in turn.
                                if (autoStartHelper.isPackageInstalled(context, "com.iqoo.secure") || autoStartHelper.isPackageInstalled(context, "com.vivo.permissionmanager")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            autoStartHelper.openComponent(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                            try {
                                                autoStartHelper.openComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "nokia")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.evenwell.powersaving.g3")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "samsung")) {
                                if (autoStartHelper.isPackageInstalled(context, "com.samsung.android.lool")) {
                                    try {
                                        autoStartHelper.openComponent(context, "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Intrinsics.areEqual(lowerCase, "oneplus") && autoStartHelper.isPackageInstalled(context, "com.oneplus.security")) {
                                try {
                                    autoStartHelper.openComponent(context, "com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Stored after the attempts, whether or not any screen opened, which
                            // keeps the dialog from returning.
                            PreferenceWriter.saveBoolean(SMSActivity.this.settings.prefs, "auto_start", true);
                        }
                    }).setNegativeButton("NO", new BatteryWarningListener(this));
                    builder.create().show();
                }
            } else {
                // Listener not enabled: any pending request is dropped, SMS announcing is saved as
                // off and the switch is unchecked to match.
                this.enableRequested = false;
                this.settings.setSmsEnabled(false);
                this.smsSwitch.setChecked(false);
            }
        }
        // Below M the superclass handler is never called for any request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smsactivity);
        // Read once here; onActivityResult relies on it having been set first.
        this.manufacturer = Build.MANUFACTURER;
        this.settings = new AppSettings(this);
        this.nativeAdFrame = findViewById(R.id.native_banner_frame);
        this.smsSwitch = findViewById(R.id.swSMS);
        this.smsContentSwitch = findViewById(R.id.swSMSContent);
        this.stopSmsCheckBox = findViewById(R.id.cbStopSMS);
        this.backLayout = findViewById(R.id.relBack);
        this.smsTextLayout = findViewById(R.id.relTextSMSbefore);
        // The switch starts from the stored SMS setting, and later changes go through
        // NotificationToggleListener.
        this.smsSwitch.setChecked(this.settings.isSmsEnabled());
        this.smsSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));
        // Values never saved default to content off and the stop check box on.
        this.smsContentSwitch.setChecked(this.settings.prefs.getBoolean("sw_sms_content", false));
        this.smsContentSwitch.setOnCheckedChangeListener(new SmsContentSwitchListener(this));
        this.stopSmsCheckBox.setChecked(this.settings.prefs.getBoolean("cb_stop_val", true));
        this.stopSmsCheckBox.setOnCheckedChangeListener(new SmsStopSwitchListener(this));
        this.backLayout.setOnClickListener(new SmsBackClickListener(this));
        this.smsTextLayout.setOnClickListener(new SmsTextClickListener(this));

        // Without ad consent the frame is hidden and no ad request is made.
        if (AdConsentHelper.canShowAds(this)) {
            this.nativeAdFrame.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.shimmerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.shimmer_native, null);
            // Clears the frame before adding the placeholder, so only one shimmer view is ever in
            // it.
            this.nativeAdFrame.removeAllViews();
            this.nativeAdFrame.addView(this.shimmerLayout);
            this.shimmerLayout.startLayoutAnimation();
            // The ad unit id comes from the nativeAd string resource.
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeAd));
            builder.forNativeAd(new NativeAdListener(this));
            // Video ads start muted.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            builder.withAdListener(new SmsAdListener(this)).build().loadAd(new AdRequest.Builder().build());
        } else {
            this.nativeAdFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The ad is destroyed before super.onDestroy runs; when no ad was stored, nothing is
        // released.
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
