/*
 * Checked-change handler that saves the switch state under the cb_lower key through
 * PreferenceWriter. It then sets lowerRingToneCheck to the same state.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class LowerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PixoUnseenSettings settings;

    public LowerCheckListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceWriter.saveBoolean(settings.settings.prefs, "cb_lower", isChecked);
        // If this is the same button, setChecked with an unchanged value does not notify again, so
        // there is no loop.
        settings.lowerRingToneCheck.setChecked(isChecked);
    }
}
