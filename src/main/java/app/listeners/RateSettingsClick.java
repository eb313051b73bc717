/*
 * Click handler that opens PixoAnnouncementSettingActivity from the held PixoSpeechRateActivity;
 * the intent is built on its application context and started through the activity's own
 * startActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechRateActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class RateSettingsClick implements View.OnClickListener {


    public final PixoSpeechRateActivity rateActivity;

    public RateSettingsClick(PixoSpeechRateActivity rateActivity) {
        this.rateActivity = rateActivity;
    }

    @Override
    public void onClick(View v) {
        rateActivity.startActivity(new Intent(rateActivity.getApplicationContext(), PixoAnnouncementSettingActivity.class));
    }
}
