/*
 * Robolectric tests that send phone-state broadcasts through the app, so the receiver declared in
 * the manifest handles them, then read the service it starts. Below Q, forced by setting
 * Build.VERSION.SDK_INT to 28, a ringing state starts CallBackGroundService with the caller to
 * announce. Offhook and idle start it with "Orio" set to stop a running one, and idle also clears
 * active_call. SDK_INT is a static field, so its value is saved per test instance and put back
 * after each test.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoModel.PixoAppsBroadCasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenmetec.callernamespeaker.callername.announcer.Host;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Call announcing below Q, and the call states on Q and later: CallReceiver from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    /**
     * JUnit builds a new instance for each test, so this holds the SDK level from before that test
     * changes it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static Intent phoneState(String state, String number) {
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
        // The broadcast is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(Host.app()).getNextStartedService();
    }

    private static String announce(Intent started) {
        CallBackGroundService service =
                Robolectric.buildService(CallBackGroundService.class, started).create().startCommand(0, 1).get();
        Host.ttsReady(service.tts);
        return shadowOf(service.tts).getLastSpokenText();
    }

    @Test
    public void ringingBelowQAnnouncesTheContactOrUnknownNumber() {
        // 28 is the last level below Q.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        Host.battery(80);
        Host.contacts();

        Intent started = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");
        assertEquals(CallBackGroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Excuse Me Ann Lee is calling you", announce(started));

        // Idle with no service running starts nothing.
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        started = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        // A number that Host.contacts did not add is spoken as "Unknown number " with a trailing
        // space, which gives the double space in the sentence.
        assertEquals("Excuse Me Unknown number  is calling you", announce(started));
    }

    @Test
    public void idleAndOffhookAskARunningServiceToStopAndIdleClearsActiveCall() {
        Host.battery(80);
        Host.prefs().edit().putBoolean("active_call", true).commit();
        // Without a running CallBackGroundService, offhook starts nothing.
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(Host.app(), CallBackGroundService.class);
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Intent stop = phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(stop.getBooleanExtra("Orio", false));
        // Offhook leaves active_call stored; only idle clears it, as the end of the test shows.
        assertTrue(Host.prefs().getBoolean("active_call", false));
        CallBackGroundService service = Robolectric.buildService(CallBackGroundService.class, stop)
                .create().startCommand(0, 1).get();
        // The "Orio" intent makes the service stop itself as soon as it starts.
        assertTrue(shadowOf(service).isStoppedBySelf());

        stop = phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(stop.getBooleanExtra("Orio", false));
        assertFalse(Host.prefs().getBoolean("active_call", true));
    }
}
