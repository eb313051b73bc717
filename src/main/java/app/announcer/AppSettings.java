/*
 * Typed reads and writes over the private PixoCallerName preferences file. Each getter reads one
 * fixed key with a fixed default, and writes go through commit or PreferenceWriter.
 * isBatteryAboveThreshold compares the current battery level with the stored threshold.
 */
package app.announcer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import app.ui.listeners.PreferenceWriter;

public final class AppSettings {
    public static int defaultLimit = 15;
    public final void setSmsEnabled(boolean enabled) {
        // Writes the same "swSMS" key that isSmsEnabled reads with a default of false.
        PreferenceWriter.saveBoolean(prefs, "swSMS", enabled);
    }

    public SharedPreferences prefs;

    public AppSettings(Context context) {
        // All settings share the PixoCallerName file, opened in private mode.
        prefs = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
    }

    public final String getAfterCallMessage() {
        return prefs.getString("after_call_key", "is calling you");
    }

    public final int getBatteryThreshold() {
        // The key strings must stay exactly as they are stored, because a changed key would lose
        // values saved under the old one. The default threshold is 5.
        return prefs.getInt("battry_precentt", 5);
    }

    public final String getBeforeCallMessage() {
        return prefs.getString("before_call_key", "Excuse Me");
    }

    public final boolean isSwCallActive() {
        return prefs.getBoolean("swcall_active", false);
    }

    public final boolean isShakeEnabled() {
        return prefs.getBoolean("cb_shakes", true);
    }

    public final boolean isSilentEnabled() {
        return prefs.getBoolean("cb_Silent", true);
    }

    public final boolean isVibrateEnabled() {
        return prefs.getBoolean("cb_Vibrate", true);
    }

    public final int getDelayMillis() {
        return prefs.getInt("delay_millisec_key", 2);
    }

    public final int getRepeatTime() {
        return prefs.getInt("repeat_time_key", 2);
    }

    public final boolean isCallEnabled() {
        return prefs.getBoolean("swCall", true);
    }

    public final boolean isSmsEnabled() {
        return prefs.getBoolean("swSMS", false);
    }

    public final boolean isBatteryAboveThreshold(Context context) {
        boolean result = false;
        int threshold = 0;
        try {
            threshold = getBatteryThreshold();
            // With a null receiver, registerReceiver returns the last sticky battery intent
            // without registering anything. The comparison is strict: level 40 with threshold 5
            // gives true, and level 5 gives false. A missing "level" extra reads as -1. A null
            // intent throws, and the exception is handled below.
            if (context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra("level", -1) > threshold) {
                result = true;
            }
        } catch (RuntimeException e) {
            // On failure the result is true only for a negative threshold. If reading the
            // threshold itself failed, it stays 0 and gives false.
            result = threshold < 0;
        }
        return result;
    }

    public final void saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }
}
