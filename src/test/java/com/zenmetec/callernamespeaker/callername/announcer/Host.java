/*
 * Static helpers the tests call to set up device state that Robolectric does not supply on its
 * own. They provide a sticky battery broadcast, a stub contacts provider, a ready TTS engine with
 * an English voice, an accelerometer, and a burst of samples that counts as a shake.
 */
package com.zenmetec.callernamespeaker.callername.announcer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The host's part, played for the tests: battery, contacts and the TTS engine. */
public final class Host {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Opens the app's preferences file in private mode (0).
        return app().getSharedPreferences("PixoCallerName", 0);
    }

    public static void battery(int level) {
        // The broadcast is sticky, so a receiver registered later, or a registerReceiver call with
        // a null receiver, still gets the last level.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
    }

    /** The contacts provider, holding "Ann Lee" at +15550100. */
    public static void contacts() {
        // Registered under the contacts authority, so queries to contacts URIs reach the stub
        // below.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    /** The engine has an English (US) voice, so "eng" is LANG_AVAILABLE, and reports ready. */
    public static void ttsReady(TextToSpeech tts) {
        // Availability is added before the init callback fires, so language checks made during
        // init already see it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The device has an accelerometer (before the service registers its shake listener). */
    public static SensorManager accelerometer() {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sm;
    }

    /** Four strong samples over 0.3 s: a shake. */
    public static void shake(SensorManager sm) {
        for (int i = 0; i < 4; i++) {
            // Each sample is 20 m/s² on the x axis, and the samples are 100 ms apart.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{20, 0, 0}).setTimestamp(i * 100_000_000L).build());
        }
    }

    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name"});
            // Only an exact last path segment of +15550100 returns the row; any other number gives
            // an empty cursor with the same columns.
            if ("+15550100".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{1, "Ann Lee"});
            return cursor;
        }
        /**
         * The write methods change nothing and report no rows affected.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
