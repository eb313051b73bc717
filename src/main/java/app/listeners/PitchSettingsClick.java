/*
 * Click handler that launches PixoAnnouncementSettingActivity from the held
 * PixoSpeechPitchActivity, building the intent on its application context and starting it through
 * the activity's own startActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechPitchActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class PitchSettingsClick implements View.OnClickListener {

    public final PixoSpeechPitchActivity pitchActivity;

    public PitchSettingsClick(PixoSpeechPitchActivity pitchActivity) {
        this.pitchActivity = pitchActivity;
    }

    @Override
    public void onClick(View v) {
        pitchActivity.startActivity(new Intent(pitchActivity.getApplicationContext(), PixoAnnouncementSettingActivity.class));
    }
}
