/*
 * Click handler that pops a short confirmation toast through the application context of the
 * PixoSpeechLanguage instance given to its constructor; the clicked view is ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechLanguage;

public final class LanguageSelectToast implements View.OnClickListener {

    public final PixoSpeechLanguage language;

    public LanguageSelectToast(PixoSpeechLanguage language) {
        this.language = language;
    }
    @Override
    public void onClick(View button) {
        Toast.makeText(language.getApplicationContext(), "You've been successfully selected", Toast.LENGTH_SHORT).show();
    }
}
