/*
 * Wipes every entry in the "PixoCallerName" shared preferences file and then closes the activity.
 * apply() writes asynchronously, and an exception from the clear is printed without stopping the
 * finish.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;

public final class ClearPrefsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

        try {
            activity.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.finish();
    }

    public final BatteryThresholdActivity activity;

    public ClearPrefsClickListener(BatteryThresholdActivity activity) {
        this.activity = activity;
    }
}
