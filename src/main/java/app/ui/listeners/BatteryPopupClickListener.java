/*
 * Opens a cancelable dialog for choosing a battery percentage. The label and seek bar are seeded
 * from the stored threshold, and a PercentSeekBarListener updates the label as the bar moves. The
 * Save row hands the activity and the dialog to BatteryThresholdSaveListener. Each click builds a
 * fresh dialog, so nothing carries over between openings.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import app.announcer.AppSettings;

public final class BatteryPopupClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.battery_popup_layout);

        // One-element array so PercentSeekBarListener can write the chosen percent into a slot it
        // shares with this method; it starts at 0, not at the stored threshold.
        int[] battPer = new int[]{0};
        final RelativeLayout saveBatt = dialog.findViewById(R.id.relSaveBatt);
        final SeekBar battPerSeek = dialog.findViewById(R.id.sbBatteryPer);
        final TextView changeBattPer = dialog.findViewById(R.id.txtChangeBattPer);

        // The label, the seek bar and the value Save stores all start from the stored percent; for
        // example, a stored 20 shows as "20%" with the thumb at 20.
        changeBattPer.setText(activity.prefs.getBatteryThreshold() + "%");
        battPerSeek.setProgress(activity.prefs.getBatteryThreshold());
        AppSettings.defaultLimit = activity.prefs.getBatteryThreshold();

        PercentSeekBarListener listener = new PercentSeekBarListener(changeBattPer,battPer);
        battPerSeek.setOnSeekBarChangeListener(listener);

        // Save gets only the activity and this dialog, not the battPer array.
        saveBatt.setOnClickListener(new BatteryThresholdSaveListener(activity, dialog));

        dialog.show();
    }

    public final BatteryThresholdActivity activity;

    public BatteryPopupClickListener(BatteryThresholdActivity activity) {
        this.activity = activity;
    }
}
