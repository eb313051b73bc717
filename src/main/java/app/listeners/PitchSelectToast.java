/*
 * Click handler that shows a short confirmation toast using the application context of the
 * PixoSpeechPitchActivity passed to its constructor; the clicked view is not used.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechPitchActivity;

public final class PitchSelectToast implements View.OnClickListener {

    public final PixoSpeechPitchActivity pitchActivity;

    public PitchSelectToast(PixoSpeechPitchActivity pitchActivity) {
        this.pitchActivity = pitchActivity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(pitchActivity.getApplicationContext(), "You've been successfully selected", Toast.LENGTH_SHORT).show();
    }
}
