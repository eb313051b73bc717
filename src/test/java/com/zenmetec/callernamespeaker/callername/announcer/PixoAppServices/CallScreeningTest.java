/*
 * Robolectric tests that screen an incoming call through PixoCallScreeningServices, then build
 * CallBackGroundService from the intent that screening started. They check what the service
 * speaks, how it lowers and restores the ring volume, and when it stops. The screen helper always
 * checks that the call itself is let through. It returns the next started service, or null when
 * the screening chose not to announce. Tests share state through Host: the app's preferences,
 * battery level, contacts and the queue of started services, which each getNextStartedService call
 * drains by one; statics such as AdConsentHelper.incomingNumber and
 * SMSBackGroundService.callerName are read or set directly.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.Call;
import android.speech.tts.TextToSpeech;
import android.telecom.CallScreeningService;

import com.zenmetec.callernamespeaker.callername.announcer.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import ads.AdConsentHelper;

/** A screened call (Q and later) is announced by CallBackGroundService. */
@RunWith(RobolectricTestRunner.class)
public class CallScreeningTest {

    /**
     * Returns null when no service was started, which is how the gating tests read a refused
     * announcement; the intent is popped from the queue, so a later call sees only later starts.
     */
    private static Intent screen(String handle) {
        PixoCallScreeningServices screening = Robolectric.setupService(PixoCallScreeningServices.class);
        screening.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse(handle))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).setExtras(new Bundle()).build());
        CallScreeningService.CallResponse response =
                shadowOf(screening).getLastRespondToCallInput().get().getCallResponse();
        // Whatever the announcement decision, the screening response never disallows, rejects or
        // silences the call.
        assertFalse(response.getDisallowCall() || response.getRejectCall() || response.getSilenceCall());
        return shadowOf(Host.app()).getNextStartedService();
    }

    /**
     * Builds the service through create and a first start command with the screening intent, then
     * passes its engine to Host.ttsReady; every speech assertion in the tests comes after this
     * call.
     */
    private static CallBackGroundService run(Intent started) {
        CallBackGroundService service =
                Robolectric.buildService(CallBackGroundService.class, started).create().startCommand(0, 1).get();
        Host.ttsReady(service.tts);
        return service;
    }

    @Test
    public void screenedCallIsAnnouncedRepeatTimesWithDelayThenStops() {
        Host.battery(80);
        Host.contacts();
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // Ring volume 5 before the call is the value the last check expects to see restored.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        // The handle is percent-encoded, so "%2B15550100" reaches the app as "+15550100", as the
        // next line checks.
        Intent started = screen("tel:%2B15550100");
        assertEquals("+15550100", AdConsentHelper.incomingNumber);
        // Both flags are stored by the screening itself, before the service has run.
        assertTrue(Host.prefs().getBoolean("sound_off", false));
        assertTrue(Host.prefs().getBoolean("active_call", false));
        assertEquals(CallBackGroundService.class.getName(), started.getComponent().getClassName());

        CallBackGroundService service = run(started);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        ShadowTextToSpeech tts = shadowOf(service.tts);
        assertEquals("Excuse Me Ann Lee is calling you", tts.getLastSpokenText());
        // While the announcement plays, the ring volume drops from 5 to 1.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));

        // The engine finishes; the next announcement comes delay_millisec_key (2) seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        // Idling 1999 ms and then 1 more ms places the second announcement at exactly 2000 ms, not
        // earlier.
        assertEquals(1, tts.getSpokenTextList().size());
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, tts.getSpokenTextList().size());
        // repeat_time_key (2) announcements spoken: the service stops.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(2, tts.getSpokenTextList().size());

        // Three seconds after the service goes, the ring volume from before the call is back.
        service.onDestroy();
        // The restore is not run by idling the main looper here, so the test waits in real time
        // for up to 6 seconds, twice the expected 3, yielding the thread while it polls.
        long end = System.currentTimeMillis() + 6000;
        while (audio.getStreamVolume(AudioManager.STREAM_RING) != 5 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void ringerModeSwitchesBatteryAndActiveCallDecideTheStart() {
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // No battery reading: nothing starts.
        assertNull(screen("tel:555"));
        // Each row gives ringer mode, preference keys set to false, battery level and whether a
        // service starts. Silent and vibrate modes start unless cb_Silent or cb_Vibrate is off,
        // swCall off blocks normal mode, and battery 5 blocks while 6 starts.
        Object[][] cases = {
                // ringer mode, settings, battery level, starts
                {AudioManager.RINGER_MODE_SILENT, new String[]{}, 80, true},
                {AudioManager.RINGER_MODE_SILENT, new String[]{"cb_Silent"}, 80, false},
                {AudioManager.RINGER_MODE_VIBRATE, new String[]{}, 80, true},
                {AudioManager.RINGER_MODE_VIBRATE, new String[]{"cb_Vibrate"}, 80, false},
                {AudioManager.RINGER_MODE_NORMAL, new String[]{"swCall"}, 80, false},
                {AudioManager.RINGER_MODE_NORMAL, new String[]{}, 5, false},
                {AudioManager.RINGER_MODE_NORMAL, new String[]{}, 6, true},
        };
        for (Object[] c : cases) {
            // Clearing matters because each started case stores active_call as true, which would
            // otherwise block the next case.
            Host.prefs().edit().clear().commit();
            for (String off : (String[]) c[1]) Host.prefs().edit().putBoolean(off, false).commit();
            audio.setRingerMode((Integer) c[0]);
            Host.battery((Integer) c[2]);
            // The message names the ringer mode and battery level so a failing row can be found.
            assertEquals("case " + c[0] + " " + c[2], c[3], screen("tel:555") != null);
        }
        // A stored active_call blocks a second start unless swcall_active is on.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The last table row started a service, so active_call is left true here.
        assertTrue(Host.prefs().getBoolean("active_call", false));
        assertNull(screen("tel:555"));
        // With swcall_active on, the stored active_call no longer blocks the start.
        Host.prefs().edit().putBoolean("swcall_active", true).commit();
        assertNotNull(screen("tel:555"));
        // ... and then only a running service blocks it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(Host.app(), CallBackGroundService.class);
        // The shadow ActivityManager now lists CallBackGroundService as running, which blocks the
        // start even with swcall_active on.
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        assertNull(screen("tel:555"));

        // Calls that are not announced are let through at once too.
        PixoCallScreeningServices screening = Robolectric.setupService(PixoCallScreeningServices.class);
        // A call with no handle and an outgoing call are not announced, yet each still gets a
        // response carrying the very same details object.
        for (Call.Details call : new Call.Details[]{
                CallDetailsBuilder.newBuilder().setCallDirection(Call.Details.DIRECTION_INCOMING).build(),
                CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:555"))
                        .setCallDirection(Call.Details.DIRECTION_OUTGOING).build()}) {
            screening.onScreenCall(call);
            assertSame(call, shadowOf(screening).getLastRespondToCallInput().get().getCallDetails());
        }
    }

    @Test
    public void shakeStopsTheAnnouncementOnlyWithShakeSettingOn() {
        Host.battery(80);
        SensorManager sensors = Host.accelerometer();
        // With cb_shakes off, the first shake is ignored; cb_lower is set off as well.
        Host.prefs().edit().putBoolean("cb_shakes", false).putBoolean("cb_lower", false).commit();
        CallBackGroundService service = run(screen("tel:555"));
        Host.shake(sensors);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Switching cb_shakes on after the service started still takes effect, so the setting is
        // read when the shake arrives.
        Host.prefs().edit().putBoolean("cb_shakes", true).commit();
        Host.shake(sensors);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Once gone, the service no longer listens for shakes.
        service.onDestroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void languageWithoutPlainMatchOpensInstallPromptAndIsStillSpoken() {
        Host.battery(80);
        Host.prefs().edit().putString("key1", "fra").commit();
        // The engine reports "fra" as a country and variant match, not LANG_AVAILABLE.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fra"));
        CallBackGroundService call = Robolectric.buildService(CallBackGroundService.class, screen("tel:555"))
                .create().startCommand(0, 1).get();
        // onInit is called directly with SUCCESS instead of going through Host.ttsReady, so the
        // language check runs against the availability registered above.
        shadowOf(call.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The install prompt does not stop the announcement, as the next assertion shows.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertEquals("Excuse Me unknown is calling you", shadowOf(call.tts).getLastSpokenText());

        // The SMS service takes the same path with the same key1. Its sender comes from the static
        // callerName, which is set here because the service gets no intent, and the install prompt
        // again does not stop the message.
        SMSBackGroundService.callerName = "Ann";
        Host.prefs().edit().putBoolean("swSMS", true).commit();
        SMSBackGroundService sms = Robolectric.buildService(SMSBackGroundService.class).create().get();
        shadowOf(sms.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertEquals("You have a message from Ann", shadowOf(sms.tts).getLastSpokenText());
    }
}
