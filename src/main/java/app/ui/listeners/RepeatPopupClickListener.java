/*
 * Opens a cancelable dialog for the stored repeat time, using the same view ids as the delay
 * dialog. The label and a one-element counter start at the stored value, and the plus and minus
 * rows change that counter through CounterUpListener and CounterDownListener. Save passes the
 * counter and the dialog to RepeatTimeSaveListener.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class RepeatPopupClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.repeat_popup_layout);

        final RelativeLayout saveRepeat = dialog.findViewById(R.id.relSaveDelay);
        final TextView repeatTime = dialog.findViewById(R.id.txtDelayTime);
        final RelativeLayout relAdd = dialog.findViewById(R.id.relAdd);
        final RelativeLayout relSub = dialog.findViewById(R.id.relSub);

        // The "2000" placeholder is replaced at once by the stored value on the next line.
        repeatTime.setText("2000");
        repeatTime.setText(""+activity.prefs.getRepeatTime());
        // Shared slot: the counter listeners and the save listener see the same value, so whatever
        // the buttons leave in cnt[0] is what Save receives.
        final int[] cnt = new int[]{activity.prefs.getRepeatTime()};
        relAdd.setOnClickListener(new CounterUpListener(cnt, repeatTime));

        relSub.setOnClickListener(new CounterDownListener(cnt, repeatTime));

        saveRepeat.setOnClickListener(new RepeatTimeSaveListener(activity, cnt, dialog));

        dialog.show();
    }

    public final BatteryThresholdActivity activity;

    public RepeatPopupClickListener(BatteryThresholdActivity activity) {
        this.activity = activity;
    }
}
