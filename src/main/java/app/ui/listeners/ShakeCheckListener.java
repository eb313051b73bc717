/*
 * Checked-change handler that saves the switch state under cb_shakes through PreferenceWriter. It
 * sets shakeToStopCheck to the same state, keeping the stored value and the switch in step.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class ShakeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PixoUnseenSettings settings;

    public ShakeCheckListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(settings.settings.prefs, "cb_shakes", isChecked);
        settings.shakeToStopCheck.setChecked(isChecked);
    }
}
