/*
 * Click handler that saves the count from the shared array's first slot under repeat_time_key in
 * the battery screen's preferences, then dismisses the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import app.announcer.AppSettings;

public final class RepeatTimeSaveListener implements android.view.View.OnClickListener {

    public final BatteryThresholdActivity activity;
    public final int[] values;
    public final Dialog dialog;

    public RepeatTimeSaveListener(BatteryThresholdActivity activity, int[] values, Dialog dialog) {
        this.activity =activity;
        this.values = values;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        AppSettings store = activity.prefs;
        // Read at click time, this picks up whatever value was last written into slot 0.
        int repeatTime = values[0];
        SharedPreferences.Editor editor = store.prefs.edit();
        editor.putInt("repeat_time_key", repeatTime);
        editor.apply();
        // apply is asynchronous, so the dialog closes whether or not the value has reached disk.
        dialog.dismiss();

    }
}
