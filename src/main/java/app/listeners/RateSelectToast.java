/*
 * Click handler that shows a short confirmation toast through the application context of the
 * PixoSpeechRateActivity given to its constructor, ignoring the clicked view.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechRateActivity;

public final class RateSelectToast implements View.OnClickListener {

    public final PixoSpeechRateActivity rateActivity;

    public RateSelectToast(PixoSpeechRateActivity rateActivity) {
        this.rateActivity = rateActivity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(rateActivity.getApplicationContext(), "You've been successfully selected", Toast.LENGTH_SHORT).show();
    }
}
