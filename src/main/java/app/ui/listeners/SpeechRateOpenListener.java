/*
 * Click handler on the announcement settings screen that starts the speech rate screen. The intent
 * is built from the application context, but the activity launches it, so the new screen stays in
 * the current task.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechRateActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class SpeechRateOpenListener implements View.OnClickListener {
    public final PixoAnnouncementSettingActivity activity;

    public SpeechRateOpenListener(PixoAnnouncementSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), PixoSpeechRateActivity.class));
    }
}
