/*
 * Dialog button handler that shows a short toast warning the user that the app will not work
 * properly unless battery optimization is disabled.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class BatteryWarningListener implements DialogInterface.OnClickListener {
    public final SMSActivity smsActivity;

    public BatteryWarningListener(SMSActivity activity) {
        this.smsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every dialog button this listener is attached to gives
        // the same warning.
        Toast.makeText(smsActivity, "Warning:  App will not work properly without battery optimization disabled", Toast.LENGTH_SHORT).show();
    }
}
