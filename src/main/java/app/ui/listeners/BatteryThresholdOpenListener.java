/*
 * Click handler on the settings screen that opens the battery threshold screen, building the
 * intent from the application context.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.BatteryThresholdActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class BatteryThresholdOpenListener implements View.OnClickListener {

    public final PixoUnseenSettings settings;

    public BatteryThresholdOpenListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {

        // The settings activity starts the screen itself, so it joins the current task without a
        // new-task flag.
        settings.startActivity(new Intent(settings.getApplicationContext(), BatteryThresholdActivity.class));
    }
}
