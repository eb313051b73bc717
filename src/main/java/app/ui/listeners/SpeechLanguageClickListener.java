/*
 * Opens the PixoSpeechLanguage screen from the announcement settings screen when the bound view is
 * tapped. The intent is built with the application context but started from the activity, so it
 * runs in the activity's task without needing a new-task flag.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechLanguage;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class SpeechLanguageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PixoSpeechLanguage.class);
        activity.startActivity(intent);
    }

    public final PixoAnnouncementSettingActivity activity;

    public SpeechLanguageClickListener(PixoAnnouncementSettingActivity activity) {
        this.activity = activity;
    }
}
