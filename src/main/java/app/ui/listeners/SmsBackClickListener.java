/*
 * Click handler for the SMS screen's back control that delegates to the activity's onBackPressed,
 * so the button and the system back key take the same path.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class SmsBackClickListener implements View.OnClickListener {
    public SmsBackClickListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    public final SMSActivity activity;
}
