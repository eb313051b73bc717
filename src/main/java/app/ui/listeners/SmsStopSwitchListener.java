/*
 * Stores the stop switch's new state under "cb_stop_val" in the activity's settings preferences,
 * then sets the activity's stopSmsCheckBox to the same value so both controls show one state.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class SmsStopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        PreferenceWriter.saveBoolean(
                activity.settings.prefs,
                "cb_stop_val",isChecked);

        activity.stopSmsCheckBox.setChecked(isChecked);
    }

    public final SMSActivity activity;
    public SmsStopSwitchListener(SMSActivity activity) {
        this.activity = activity;
    }

}
