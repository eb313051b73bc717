/*
 * Click handler that speaks a fixed test sentence through the settings screen's TextToSpeech
 * engine, after applying the stored language, pitch and rate, and then shows a toast.
 */
package app.ui.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

import java.util.Locale;

public final class SpeechTestClickListener implements View.OnClickListener {

    public final PixoAnnouncementSettingActivity activity;

    public SpeechTestClickListener(PixoAnnouncementSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The value stored under key1 becomes the Locale's language, with eng when none is
            // stored. Pitch and rate default to 1.0, the engine's normal values.
            activity.tts.setLanguage(new Locale(activity.prefs.getString("key1", "eng")));
            activity.tts.setPitch(activity.prefs.getFloat("pitch", 1.0f));
            activity.tts.setSpeechRate(activity.prefs.getFloat("rate", 1.0f));
            // QUEUE_FLUSH drops anything still being spoken.
            activity.tts.speak("This is the speaking example", TextToSpeech.QUEUE_FLUSH, null);
            // The toast appears once speak is called, not when speech ends. Any exception skips it
            // and is only printed.
            Toast.makeText(activity, "Testing is successfull!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
