/*
 * Robolectric checks of the settings screens reached from the home screen: the call and SMS
 * announcement screens, the other-settings hub, thresholds and counters, stream volumes and
 * ringtone picks. Each test builds its activity fresh and drives its switches, popups and rows. It
 * reads the outcome from the PixoCallerName preferences, the started-activity and started-service
 * queues, or system settings. click() idles the main looper and returns the newest dialog, and
 * saveTexts() builds on it for the two-text popups. Statics are reset before each test. Two tests
 * overwrite the build's manufacturer and brand by reflection, so these are put back afterwards and
 * later tests see the original device.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.GetPixoNotificationSerice;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ads.AdConsentHelper;
import app.announcer.AdManager;
import app.announcer.AppSettings;

/** Call, SMS, other settings, thresholds, volume and ringtone screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("PixoCallerName", 0);
    /**
     * Captured when JUnit creates the instance for each test, before any test changes them, so
     * restoreBuild() can put them back.
     */
    private final String manufacturer = Build.MANUFACTURER, brand = Build.BRAND;

    @Before
    public void resetStatics() {
        AdManager.interstitialAd = null;
        AdConsentHelper.pendingCallActivity = false;
        AdConsentHelper.pendingAnnouncementSettings = false;
        // Set back to 15 so that a value left by another test does not carry over.
        AppSettings.defaultLimit = 15;
    }

    @After
    public void restoreBuild() {
        // These Build fields are static and changed through reflection, so without restoring them
        // every later test in the JVM would run as the changed device.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    private static Dialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest dialog ever shown, which is an older one if the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a two-text popup through its row, replaces both fields and presses save; the dialog is
     * returned so the caller can check that it closed.
     */
    private static Dialog saveTexts(Activity activity, int rowId, int beforeId, String before,
                                    int afterId, String after, int saveId) {
        Dialog dialog = click(activity, rowId);
        ((EditText) dialog.findViewById(beforeId)).setText(before);
        ((EditText) dialog.findViewById(afterId)).setText(after);
        dialog.findViewById(saveId).performClick();
        return dialog;
    }

    private static String started(Activity activity) {
        // Throws if nothing was started, since the queue then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void callScreenSavesSwitchesAndTexts() {
        // Opposite presets for the two keys show that each click writes the flipped value at once,
        // with no separate save.
        prefs.edit().putBoolean("swCall", false).putBoolean("swcall_active", true).commit();
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertFalse(activity.callSwitch.isChecked());
        assertTrue(activity.callActiveCheckBox.isChecked());
        activity.callSwitch.performClick();
        activity.callActiveCheckBox.performClick();
        assertTrue(prefs.getBoolean("swCall", false));
        assertFalse(prefs.getBoolean("swcall_active", true));

        Dialog dialog = click(activity, R.id.relCallTextPopup);
        // With no stored texts, the popup opens with the default call phrases.
        assertEquals("Excuse Me", ((EditText) dialog.findViewById(R.id.etbeforeCall)).getText().toString());
        assertEquals("is calling you", ((EditText) dialog.findViewById(R.id.etafterCall)).getText().toString());
        dialog = saveTexts(activity, R.id.relCallTextPopup, R.id.etbeforeCall, "Hello",
                R.id.etafterCall, "is ringing", R.id.relSavePopupCall);
        // Saving closes the popup and stores both phrases under their own keys.
        assertFalse(dialog.isShowing());
        assertEquals("Hello", prefs.getString("before_call_key", null));
        assertEquals("is ringing", prefs.getString("after_call_key", null));

        activity.findViewById(R.id.relBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextFieldRestoresBothDefaults() {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        // An empty before-text makes saving store both defaults, so the non-empty after-text is
        // discarded too.
        saveTexts(call, R.id.relCallTextPopup, R.id.etbeforeCall, "",
                R.id.etafterCall, "is ringing", R.id.relSavePopupCall);
        assertEquals("Excuse Me", prefs.getString("before_call_key", null));
        assertEquals("is calling you", prefs.getString("after_call_key", null));

        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // The rule is the same with the empty field on the other side: both SMS phrases go back to
        // their defaults.
        saveTexts(sms, R.id.relTextSMSbefore, R.id.etbeforeSMS, "New text from",
                R.id.etafterSMS, "", R.id.relSavePopupSMS);
        assertEquals("You have a message from", prefs.getString("before_sms_key", null));
        assertEquals("and the message is", prefs.getString("after_sms_key", null));
    }

    @Test
    public void smsScreenGrantsAccessThenAsksForAutostart() {
        // Device values are changed so that the autostart prompt appears; restoreBuild() puts them
        // back.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        String vendor = "com.miui.securitycenter";
        PackageInfo info = new PackageInfo();
        info.packageName = vendor;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Installing the vendor package and registering its autostart component lets the vendor
        // intent resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(vendor, "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        SMSActivity activity = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // With nothing stored, the SMS switch starts off.
        assertFalse(activity.smsSwitch.isChecked());

        Dialog grant = click(activity, R.id.swSMS);
        // Without listener access the switch only opens the grant dialog and writes nothing yet.
        assertFalse(prefs.contains("swSMS"));
        grant.findViewById(R.id.btnAllowPermission).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Allow opens notification-listener settings; the action is written out as its string
        // value.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", request.getAction());
        // Back without granting access: SMS announcing stays off.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A result with access still missing stores false explicitly and unchecks the switch.
        assertFalse(prefs.getBoolean("swSMS", true));
        assertFalse(activity.smsSwitch.isChecked());

        click(activity, R.id.swSMS).findViewById(R.id.btnAllowPermission).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        // Access is listed before the second result returns, so this time the return counts as
        // granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, GetPixoNotificationSerice.class).flattenToString());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // A granted return stores true, checks the switch and starts the notification listener
        // service.
        assertTrue(prefs.getBoolean("swSMS", false));
        assertTrue(activity.smsSwitch.isChecked());
        assertEquals(GetPixoNotificationSerice.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The autostart prompt follows a granted return; its positive button opens two screens and
        // stores auto_start as true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both started intents are read and matched with anyMatch, so their order does not matter:
        // one is this app's details page, the other targets the vendor package.
        List<Intent> opened = Arrays.asList(shadowOf(activity).getNextStartedActivity(),
                shadowOf(activity).getNextStartedActivity());
        assertTrue(opened.stream().anyMatch(i -> "android.settings.APPLICATION_DETAILS_SETTINGS"
                .equals(i.getAction()) && ("package:" + app.getPackageName()).equals(i.getDataString())));
        assertTrue(opened.stream().anyMatch(i -> i.getComponent() != null
                && vendor.equals(i.getComponent().getPackageName())));
        assertTrue(prefs.getBoolean("auto_start", false));

        // Each of these clicks saves at once: the content switch ends on and the stop box ends
        // off.
        activity.smsContentSwitch.performClick();
        activity.stopSmsCheckBox.performClick();
        assertTrue(prefs.getBoolean("sw_sms_content", false));
        assertFalse(prefs.getBoolean("cb_stop_val", true));
        // Turning SMS announcing off stores false and stops the listener service.
        activity.smsSwitch.performClick();
        assertFalse(prefs.getBoolean("swSMS", true));
        assertEquals(GetPixoNotificationSerice.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Dialog texts = saveTexts(activity, R.id.relTextSMSbefore, R.id.etbeforeSMS, "Message from",
                R.id.etafterSMS, "saying", R.id.relSavePopupSMS);
        // Saving the SMS texts closes the popup and stores both phrases, as on the call screen.
        assertFalse(texts.isShowing());
        assertEquals("Message from", prefs.getString("before_sms_key", null));
        assertEquals("saying", prefs.getString("after_sms_key", null));
    }

    @Test
    public void smsAccessAndAutostartBranches() {
        // Access already granted: the switch saves and starts the listener, no dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, GetPixoNotificationSerice.class).flattenToString());
        // With access already listed, the switch skips the grant dialog, stores true and starts
        // the listener at once.
        SMSActivity activity = Robolectric.buildActivity(SMSActivity.class).setup().get();
        activity.smsSwitch.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("swSMS", false));
        assertEquals(GetPixoNotificationSerice.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // NO on the autostart dialog only warns.
        activity.onActivityResult(444, Activity.RESULT_OK, null);
        // Calling onActivityResult with code 444 and OK brings up the autostart prompt without the
        // settings round trip; after NO, auto_start still reads false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Warning:"));
        assertFalse(prefs.getBoolean("auto_start", false));

        // Samsung devices get no autostart dialog.
        ShadowAlertDialog.reset();
        // ShadowAlertDialog.reset() just above drops the earlier prompt, so the null check below
        // reflects only this launch; only the manufacturer is changed here.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        activity = Robolectric.buildActivity(SMSActivity.class).setup().get();
        activity.onActivityResult(444, Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void otherSettingsSaveBoxesAndOpenRows() {
        // Only cb_Silent is preset to false; the other three boxes are unset and start checked.
        prefs.edit().putBoolean("cb_Silent", false).commit();
        PixoUnseenSettings activity = Robolectric.buildActivity(PixoUnseenSettings.class).setup().get();
        CompoundButton[] boxes = {activity.silentModesCheck, activity.vibrateModesCheck,
                activity.lowerRingToneCheck, activity.shakeToStopCheck};
        String[] keys = {"cb_Silent", "cb_Vibrate", "cb_lower", "cb_shakes"};
        for (int i = 0; i < 4; i++) {
            // The key is passed as the assertion message so that a failure names the box.
            assertEquals(keys[i], i > 0, boxes[i].isChecked());
            boxes[i].performClick();
            // The default given to getBoolean is the opposite of the expected value, so the check
            // fails unless the click wrote the key. For cb_Silent, unchecked becomes checked and
            // true is expected against a default of false; for the others, false is expected
            // against a default of true.
            assertEquals(keys[i], i == 0, prefs.getBoolean(keys[i], i > 0));
        }
        int[] rows = {R.id.batteryThreshold, R.id.relRingTone, R.id.relVolume, R.id.relAnnouncement};
        Class<?>[] targets = {BatteryThresholdActivity.class, RingTones.class,
                PixoVolumeActivity.class, PixoAnnouncementSettingActivity.class};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each of the four rows starts its own screen without finishing the hub.
            assertEquals(targets[i].getName(), started(activity));
        }
        // Opening announcement settings from the hub leaves pendingAnnouncementSettings false.
        assertFalse(AdConsentHelper.pendingAnnouncementSettings);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.relBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thresholdPopupsSaveAndResetClears() {
        // A stored 20 percent and repeat count 3 seed the popups.
        prefs.edit().putInt("battry_precentt", 20).putInt("repeat_time_key", 3).commit();
        BatteryThresholdActivity activity = Robolectric.buildActivity(BatteryThresholdActivity.class).setup().get();
        Dialog battery = click(activity, R.id.relBatteryPercntage);
        TextView percent = battery.findViewById(R.id.txtChangeBattPer);
        SeekBar slider = battery.findViewById(R.id.sbBatteryPer);
        // The popup shows the stored percent both as text and as the slider position.
        assertEquals("20%", percent.getText().toString());
        assertEquals(20, slider.getProgress());
        slider.setProgress(35);
        // Moving the slider updates the label at once; saving stores the value and closes the
        // popup.
        assertEquals("35%", percent.getText().toString());
        battery.findViewById(R.id.relSaveBatt).performClick();
        assertEquals(35, prefs.getInt("battry_precentt", 0));
        assertFalse(battery.isShowing());
        // A move that is cancelled is forgotten: Save on an unmoved popup keeps the shown percent.
        Dialog moved = click(activity, R.id.relBatteryPercntage);
        ((SeekBar) moved.findViewById(R.id.sbBatteryPer)).setProgress(50);
        moved.cancel();
        // Reopened after the cancel, the popup starts from the saved 35 again, so saving it
        // untouched rewrites 35, not 50.
        click(activity, R.id.relBatteryPercntage).findViewById(R.id.relSaveBatt).performClick();
        assertEquals(35, prefs.getInt("battry_precentt", 0));

        Dialog repeat = click(activity, R.id.relRepeatCallerName);
        repeat.findViewById(R.id.relAdd).performClick();
        // Add raises the stored 3 to 4 in the popup, and saving stores it.
        assertEquals("4", ((TextView) repeat.findViewById(R.id.txtDelayTime)).getText().toString());
        repeat.findViewById(R.id.relSaveDelay).performClick();
        assertEquals(4, prefs.getInt("repeat_time_key", 0));

        activity.findViewById(R.id.relBack).performClick();
        // Back here starts the hub instead of only finishing.
        assertEquals(PixoUnseenSettings.class.getName(), started(activity));
        activity.findViewById(R.id.relReset).performClick();
        // Reset empties every key in PixoCallerName, not just this screen's, and finishes the
        // activity.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void counterPopupsStayWithinBounds() {
        BatteryThresholdActivity activity = Robolectric.buildActivity(BatteryThresholdActivity.class).setup().get();
        int[] popups = {R.id.relDelayBtwAnnnmnt, R.id.relRepeatCallerName};
        String[] keys = {"delay_millisec_key", "repeat_time_key"};
        for (int p = 0; p < 2; p++) {
            Dialog dialog = click(activity, popups[p]);
            TextView count = dialog.findViewById(R.id.txtDelayTime);
            // With nothing stored, both counters open at 2.
            assertEquals("2", count.getText().toString());
            for (int i = 0; i < 6; i++) dialog.findViewById(R.id.relAdd).performClick();
            // Six adds from 2 would reach 8 but stop at 6, the upper bound.
            assertEquals("6", count.getText().toString());
            dialog.findViewById(R.id.relSaveDelay).performClick();
            assertEquals(6, prefs.getInt(keys[p], 0));
            dialog = click(activity, popups[p]);
            for (int i = 0; i < 7; i++) dialog.findViewById(R.id.relSub).performClick();
            // Seven subtractions from 6 would reach -1 but stop at 0.
            assertEquals("0", ((TextView) dialog.findViewById(R.id.txtDelayTime)).getText().toString());
            dialog.findViewById(R.id.relSaveDelay).performClick();
            // The default of -1 proves that 0 was actually written.
            assertEquals(0, prefs.getInt(keys[p], -1));
        }
    }

    @Test
    public void volumeSlidersSetStreamsAndRingNeedsDndAccess() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
        PixoVolumeActivity activity = Robolectric.buildActivity(PixoVolumeActivity.class).setup().get();
        SeekBar ring = activity.findViewById(R.id.sbRingtoneVol);
        SeekBar media = activity.findViewById(R.id.sbMediaVol);
        SeekBar notification = activity.findViewById(R.id.sbNotificationVol);
        // Each slider opens at its stream's current volume.
        assertEquals(3, ring.getProgress());
        assertEquals(5, media.getProgress());
        assertEquals(4, notification.getProgress());

        media.setProgress(2);
        notification.setProgress(1);
        // Moving the media and notification sliders sets those streams directly.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        ring.setProgress(6);
        // Without notification policy access, a ring change opens the policy access settings and
        // leaves the ring stream at 3.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        // Once access is granted, the same slider sets the ring stream.
        ring.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));

        activity.findViewById(R.id.relBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringtonePicksBecomeSystemDefaults() {
        SharedPreferences picks = PreferenceManager.getDefaultSharedPreferences(app);
        // Picks live in the default shared preferences under ringtone, notification and alarm.
        picks.edit().putString("ringtone", "content://media/internal/audio/media/1")
                .putString("notification", "content://media/internal/audio/media/2").commit();
        // The alarm gets no pick, and the system alarm sound is set to a third value beforehand.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT,
                "content://media/internal/audio/media/3");
        org.robolectric.android.controller.ActivityController<RingTones> controller =
                Robolectric.buildActivity(RingTones.class).setup();
        RingTones activity = controller.get();
        for (String key : new String[]{"ringtone", "notification", "alarm"}) {
            assertEquals(key, activity.findPreference(key).getKey());
        }
        // The screen holds exactly the three pick preferences.
        assertEquals(3, activity.getPreferenceScreen().getPreferenceCount());
        // Launching applies the stored ringtone pick to the system ringtone setting.
        assertEquals("content://media/internal/audio/media/1",
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // A sound with no pick keeps the device's own.
        assertEquals("content://media/internal/audio/media/3",
                Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT));

        // A pick changed while the screen is open reaches the system notification sound once the
        // activity pauses.
        picks.edit().putString("notification", "content://media/internal/audio/media/4").commit();
        controller.pause();
        assertEquals("content://media/internal/audio/media/4",
                Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }
}
