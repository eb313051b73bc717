/*
 * Static helper that stores one boolean under a key and applies it in the background. Both switch
 * listeners write their state through it.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

public final class PreferenceWriter {

    public static void saveBoolean(android.content.SharedPreferences prefs, String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

}
