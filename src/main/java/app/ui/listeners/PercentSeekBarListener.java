/*
 * Seek bar callback that shows the progress as a percent label, stores it in the shared array
 * slot, and copies it to the static AppSettings.defaultLimit.
 */
package app.ui.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.announcer.AppSettings;

public final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final int[] values;

    public PercentSeekBarListener(TextView label, int[] values) {
        this.label = label;
        this.values = values;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        label.setText(progress + "%");
        // fromUser is not checked, so changes made in code are recorded as well as drags.
        values[0] = progress;
        // BatteryThresholdSaveListener reads this static field when saving, so the latest slider
        // value is what gets stored.
        AppSettings.defaultLimit = values[0];
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
