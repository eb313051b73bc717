/*
 * Switch handler that writes the switch's checked state to the swCall boolean preference through
 * PreferenceWriter and changes nothing else on screen.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;

public final class CallSwitchListener implements CompoundButton.OnCheckedChangeListener{
    public final CallActivity callActivity;

    public CallSwitchListener(CallActivity activity) {
        this.callActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(callActivity.prefs.prefs, "swCall", isChecked);
    }
}
