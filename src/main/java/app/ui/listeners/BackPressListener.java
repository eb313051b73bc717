/*
 * Click handler that sends any tap on its view to the call screen's onBackPressed, so the view
 * acts like the system back button.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;

public final class BackPressListener implements View.OnClickListener {

    public final CallActivity activity;

    public BackPressListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
