/*
 * Click handler that opens PixoAnnouncementSettingActivity from the held PixoSpeechLanguage
 * instance; the intent is built on that instance's application context but launched through the
 * instance's own startActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechLanguage;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class LanguageSettingsClick implements View.OnClickListener {

    public final PixoSpeechLanguage language;

    public LanguageSettingsClick(PixoSpeechLanguage language) {
        this.language = language;
    }

    @Override
    public void onClick(View v) {
        language.startActivity(new Intent(language.getApplicationContext(), PixoAnnouncementSettingActivity.class));
    }
}
