package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

/**
 * Opens the unseen settings screen.
 */
public final class UnseenSettingsOpenListener implements View.OnClickListener {

    public final BatteryThresholdActivity activity;
    public UnseenSettingsOpenListener(BatteryThresholdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity, so no new-task flag is needed. CLEAR_TOP returns to the
        // settings screen below instead of stacking a new one on each press.
        activity.startActivity(new Intent(activity.getApplicationContext(), PixoUnseenSettings.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
