/*
 * Robolectric tests that post a notification with a ticker to GetPixoNotificationSerice and take
 * the SMSBackGroundService intent it starts. They build that service and check what its engine
 * speaks and when it stops. Every test begins with swSMS on, battery at 80 and a fresh listener.
 * Preferences are not cleared between posts within a test, so each setting stays as the previous
 * step left it. A music volume change, announced through the content resolver, can start a stop
 * intent that the test feeds back to the running service.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;

import com.zenmetec.callernamespeaker.callername.announcer.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** A messaging app's notification is announced by SMSBackGroundService. */
@RunWith(RobolectricTestRunner.class)
public class SmsAnnouncingTest {
    private GetPixoNotificationSerice listener;

    @Before
    public void smsOnWithBattery() {
        Host.prefs().edit().putBoolean("swSMS", true).commit();
        Host.battery(80);
        listener = Robolectric.setupService(GetPixoNotificationSerice.class);
    }

    /**
     * The package name serves as both package and op package, and the ticker is the only content;
     * returns the next started service, or null when the listener started nothing.
     */
    private Intent post(String pkg, String ticker) {
        Notification n = new Notification.Builder(Host.app(), "c").setTicker(ticker).build();
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
                Process.myUserHandle(), null, 0));
        return shadowOf(Host.app()).getNextStartedService();
    }

    /**
     * Returns the controller rather than the service, so a test can send a second start command
     * and destroy it.
     */
    private static ServiceController<SMSBackGroundService> run(Intent started) {
        ServiceController<SMSBackGroundService> controller =
                Robolectric.buildService(SMSBackGroundService.class, started).create().startCommand(0, 1);
        Host.ttsReady(controller.get().tts);
        return controller;
    }

    private static String spoken(Intent started) {
        return shadowOf(run(started).get().tts).getLastSpokenText();
    }

    @Test
    public void messagingNotificationIsAnnouncedThenServiceStops() {
        // The sender is the ticker text before the colon, here "Ann".
        Intent started = post("com.example.messaging", "Ann:See you at 6");
        assertEquals(SMSBackGroundService.class.getName(), started.getComponent().getClassName());
        SMSBackGroundService service = run(started).get();
        assertEquals("You have a message from Ann", shadowOf(service.tts).getLastSpokenText());
        // Idling the main looper runs what was queued after speaking, and the service then stops
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tickerParsingAndGates() {
        Host.prefs().edit().putBoolean("sw_sms_content", true).commit();
        // With sw_sms_content on, the body is appended after " and the message is " and keeps its
        // leading colon: "Ann:See you at 6" gives ":See you at 6".
        assertEquals("You have a message from Ann and the message is :See you at 6",
                spoken(post("com.example.messaging", "Ann:See you at 6")));
        // A notification with no ticker does not repeat the last sender.
        assertFalse(spoken(post("com.example.messaging", null)).contains("Ann"));
        Host.prefs().edit().putBoolean("sw_sms_content", false).commit();
        // Senders that are phone numbers, such as "+15550100" or "0777", are spoken as "Unknown
        // number"; com.example.mms is accepted as a messaging package too.
        assertEquals("You have a message from Unknown number", spoken(post("com.example.mms", "+15550100:Hi")));
        assertEquals("You have a message from Unknown number", spoken(post("com.example.mms", "0777:Hi")));

        // This package starts nothing, so the listener filters by package.
        assertNull(post("com.example.game", "Ann:Hi"));
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Host.prefs().edit().putBoolean("cb_Silent", false).commit();
        // Silent mode with cb_Silent off starts nothing; vibrate mode still starts until
        // cb_Vibrate is also set off.
        assertNull(post("com.example.messaging", "Ann:Hi"));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(post("com.example.messaging", "Ann:Hi") != null);
        Host.prefs().edit().putBoolean("cb_Vibrate", false).commit();
        assertNull(post("com.example.messaging", "Ann:Hi"));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Battery 5 blocks and 6 passes, so the last null comes from swSMS alone.
        Host.battery(5);
        assertNull(post("com.example.messaging", "Ann:Hi"));
        Host.battery(6);
        Host.prefs().edit().putBoolean("swSMS", false).commit();
        assertNull(post("com.example.messaging", "Ann:Hi"));
    }

    @Test
    public void shakeSilencesAndVolumeChangeStopsPerSettings() {
        SensorManager sensors = Host.accelerometer();
        // With both settings off, a shake leaves the engine running and a volume change starts
        // nothing.
        Host.prefs().edit().putBoolean("cb_shakes", false).putBoolean("cb_stop_val", false).commit();
        ServiceController<SMSBackGroundService> controller = run(post("com.example.messaging", "Ann:Hi"));
        SMSBackGroundService service = controller.get();
        Host.shake(sensors);
        assertFalse(shadowOf(service.tts).isShutdown());
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        assertNull(volumeChange(audio, 3));

        Host.prefs().edit().putBoolean("cb_shakes", true).putBoolean("cb_stop_val", true).commit();
        // Once cb_stop_val is on, the change to volume 5 starts the service again with "Orio" set.
        // Given as start id 2, that start makes the service stop itself.
        Intent stop = volumeChange(audio, 5);
        assertTrue(stop.getBooleanExtra("Orio", false));
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Once gone, the service no longer listens for shakes.
        controller.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // A new service with cb_shakes on shuts its engine down and stops on the first shake.
        SMSBackGroundService shaken = run(post("com.example.messaging", "Ann:Hi")).get();
        Host.shake(sensors);
        assertTrue(shadowOf(shaken.tts).isShutdown());
        assertTrue(shadowOf(shaken).isStoppedBySelf());
    }

    @Test
    public void serviceStopsWhenNothingCanBeSpoken() {
        SMSBackGroundService failed = Robolectric.buildService(SMSBackGroundService.class).create().get();
        // An engine that fails to initialise leaves nothing to speak, so the service stops itself.
        shadowOf(failed.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(shadowOf(failed).isStoppedBySelf());

        // An unsupported language in key1 also stops the service, even after a successful init.
        Host.prefs().edit().putString("key1", "xx").commit();
        SMSBackGroundService unsupported = Robolectric.buildService(SMSBackGroundService.class).create().get();
        shadowOf(unsupported.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(unsupported).isStoppedBySelf());
    }

    /** The user changes the music volume; the system notifies the settings observers. */
    private static Intent volumeChange(AudioManager audio, int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Notifying the volume_music URI wakes the app's settings observers, and idling delivers
        // the change before the started-service queue is read.
        Host.app().getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(Host.app()).getNextStartedService();
    }
}
