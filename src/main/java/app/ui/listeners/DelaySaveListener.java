/*
 * Click handler that stores the count from the shared array under the delay preference key, using
 * the battery screen's settings store, and then closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import app.announcer.AppSettings;

public final class DelaySaveListener implements android.view.View.OnClickListener {

    public final int[] values;
    public final BatteryThresholdActivity activity;
    public final Dialog dialog;

    public DelaySaveListener(BatteryThresholdActivity activity, int[] values, Dialog dialog) {
        this.activity =activity;
        this.values = values;
         this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        AppSettings store = activity.prefs;
        // The value is read at click time, so it is whatever was last written into slot 0.
        int delay = values[0];
        SharedPreferences.Editor editor = store.prefs.edit();
        editor.putInt("delay_millisec_key", delay);
        // apply writes to disk asynchronously, so the dialog closes without waiting for the write.
        editor.apply();
        dialog.dismiss();

    }
}
