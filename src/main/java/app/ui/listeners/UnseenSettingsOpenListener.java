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
    public UnseenSettingsOpenListener(BatteryThresholdActivity act){
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity, so no new-task flag is needed.
        activity.startActivity(new Intent(activity.getApplicationContext(), PixoUnseenSettings.class));
    }
}
