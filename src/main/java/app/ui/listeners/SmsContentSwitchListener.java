/*
 * Persists each change of the SMS-content switch under "sw_sms_content" in the activity's settings
 * preferences through PreferenceWriter.saveBoolean, storing the new checked state as soon as it is
 * set.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class SmsContentSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(
                activity.settings.prefs,
                "sw_sms_content",isChecked);
    }

    public final SMSActivity activity;
    public SmsContentSwitchListener(SMSActivity activity) {
        this.activity = activity;
    }
}
