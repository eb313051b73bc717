/*
 * Checked-change handler that saves the switch state under cb_Vibrate through PreferenceWriter. It
 * then sets vibrateModesCheck to the same state so the screen matches the stored value.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PixoUnseenSettings settings;

    public VibrateCheckListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(settings.settings.prefs, "cb_Vibrate", isChecked);
        settings.vibrateModesCheck.setChecked(isChecked);
    }
}
