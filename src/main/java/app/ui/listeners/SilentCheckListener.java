/*
 * Checked-change handler that saves the switch state under cb_Silent and mirrors it onto
 * silentModesCheck.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class SilentCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final PixoUnseenSettings settings;

    public SilentCheckListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Preference keys are case-sensitive, so this key's capital S must match wherever it is
        // read.
        PreferenceWriter.saveBoolean(settings.settings.prefs, "cb_Silent", isChecked);
        settings.silentModesCheck.setChecked(isChecked);
    }
}
