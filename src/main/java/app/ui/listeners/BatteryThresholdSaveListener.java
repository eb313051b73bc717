package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import app.announcer.AppSettings;

/**
 * Saves the battery threshold chosen on the slider.
 */
public final class BatteryThresholdSaveListener implements android.view.View.OnClickListener {
            public BatteryThresholdSaveListener(BatteryThresholdActivity activity, Dialog dialog) {
                this.activity = activity;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                AppSettings store = activity.prefs;
                // The threshold comes from the static value the popup sets to the stored percent
                // on opening and the slider updates. The key must match the readers.
                int percent = AppSettings.defaultLimit;
                SharedPreferences.Editor editor = store.prefs.edit();
                editor.putInt("battry_precentt", percent);
                editor.apply();
                dialog.dismiss();
            }

    public final BatteryThresholdActivity activity;
    public final Dialog dialog;
        }
