/*
 * Preference screen built from the ringtone XML. Its stored choices are copied to the system's
 * default ringtone, notification and alarm sounds. The copy runs in onPause and again in onResume,
 * reading the default shared preferences each time. Back finishes the activity and then runs the
 * default back handling.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zenmetec.callernamespeaker.callername.announcer.R;

public class RingTones extends PreferenceActivity {
    @Override
    public final void onBackPressed() {
        // finish() marks the activity to close, and super.onBackPressed() then runs the standard
        // back handling as well.
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceActivity stores the XML-defined preferences in the default shared preferences,
        // which is where onPause and onResume read the ringtone, notification and alarm keys.
        addPreferencesFromResource(R.xml.ringtone_layout_xml);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The stored picks are pushed to the system default ringtone, notification and alarm
        // sounds; a sound with no stored pick keeps the system's own. Any exception, such as a
        // SecurityException when the app may not write system settings, is swallowed so the
        // screen keeps running.
        try {
            SharedPreferences settings = PreferenceManager .getDefaultSharedPreferences(RingTones.this);
            // The string is parsed even when the key is absent, but the Uri is applied only under
            // contains(), so an absent key never changes a system sound.
            Uri storedPick = Uri.parse(settings.getString("ringtone",
                    "<unset>"));
            if (settings.contains("ringtone")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
                    storedPick);
            storedPick = Uri.parse(settings.getString("notification",
                    "<unset>"));
            if (settings.contains("notification")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(),
                    RingtoneManager.TYPE_NOTIFICATION, storedPick);
            storedPick = Uri.parse(settings.getString("alarm", "<unset>"));
            if (settings.contains("alarm")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_ALARM,
                    storedPick);
        } catch (Exception ex) {

        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the onPause copy on return, so picks stored while the screen was away are pushed
        // again; errors are swallowed the same way.
        try {
            SharedPreferences settings = PreferenceManager .getDefaultSharedPreferences(RingTones.this);
            Uri storedPick = Uri.parse(settings.getString("ringtone",
                    "<unset>"));
            if (settings.contains("ringtone")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
                    storedPick);
            storedPick = Uri.parse(settings.getString("notification",
                    "<unset>"));
            if (settings.contains("notification")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(),
                    RingtoneManager.TYPE_NOTIFICATION, storedPick);
            storedPick = Uri.parse(settings.getString("alarm", "<unset>"));
            // The three types are checked independently, so a stored alarm pick alone changes only
            // the alarm sound.
            if (settings.contains("alarm")) RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_ALARM,
                    storedPick);
        } catch (Exception ex) {

        }
    }
}
