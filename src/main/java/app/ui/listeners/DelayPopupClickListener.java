/*
 * Opens a cancelable dialog for editing the stored delay. The label and a one-element counter
 * array start at the stored value, and the plus and minus rows step that shared counter. Save
 * passes the counter and the dialog to DelaySaveListener.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class DelayPopupClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delay_popup_layout);

        final RelativeLayout saveDelay = dialog.findViewById(R.id.relSaveDelay);
        final TextView delayTime = dialog.findViewById(R.id.txtDelayTime);
        final RelativeLayout relAdd = dialog.findViewById(R.id.relAdd);
        final RelativeLayout relSub = dialog.findViewById(R.id.relSub);

        // The placeholder "2" is overwritten by the next line, so what shows is the stored value.
        delayTime.setText("2");
        delayTime.setText("" + activity.prefs.getDelayMillis());
        // The single-slot array lets the step listeners and the save listener share one mutable
        // count; a stored 5 starts every one of them at 5.
        final int[] cnt = new int[]{activity.prefs.getDelayMillis()};
        relAdd.setOnClickListener(new CounterStepUpListener(cnt, delayTime));

        relSub.setOnClickListener(new CounterStepDownListener(cnt, delayTime));

        saveDelay.setOnClickListener(new DelaySaveListener(activity, cnt, dialog));

        dialog.show();
    }

    public final BatteryThresholdActivity activity;

    public DelayPopupClickListener(BatteryThresholdActivity activity) {
        this.activity = activity;
    }
}
