/*
 * Switch handler that stores the checked state under the swcall_active preference key, then copies
 * the same state onto the activity's callActiveCheckBox.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;

public final class CallActiveSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final CallActivity callActivity;

    public CallActiveSwitchListener(CallActivity activity) {
        this.callActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(callActivity.prefs.prefs, "swcall_active", isChecked);
        // This runs after the save, so the two controls end up matching the value already written
        // to preferences.
        callActivity.callActiveCheckBox.setChecked(isChecked);
    }
}
