/*
 * Item-click handler for a speech rate list on PixoSpeechRateActivity: it maps the tapped row to a
 * rate multiplier and label, saves both to the activity's shared preferences and shows the saved
 * label in rateText. First it starts the SMS and call background services with the "Orio" extra on
 * Android O and later, or stops them below O.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechRateActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SMSBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class RateItemClickListener implements AdapterView.OnItemClickListener {

    public final PixoSpeechRateActivity rateActivity;

    public RateItemClickListener(PixoSpeechRateActivity rateActivity) {
        this.rateActivity = rateActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Service start or stop failures are printed and swallowed so the rate is still saved.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                rateActivity.startService(new Intent(rateActivity, SMSBackGroundService.class).putExtra("Orio", true));
                rateActivity.startService(new Intent(rateActivity, CallBackGroundService.class).putExtra("Orio", true));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            try {
                rateActivity.stopService(new Intent(rateActivity, SMSBackGroundService.class));
                rateActivity.stopService(new Intent(rateActivity, CallBackGroundService.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Rows 0 to 4 map to 0.5, 0.75, 1.0, 1.5 and 2.0, so row 3 stores 1.5 with the fast label;
        // any other position leaves preferences as they were.
        if (position == 4) {
            // Each click opens a new editor on the activity's prefs and keeps it in the editor
            // field; apply() updates memory at once, so the read below already sees the new name.
            rateActivity.editor = rateActivity.prefs.edit();
            rateActivity.editor.putFloat("rate", 2.0f);
            rateActivity.editor.putString("rateName",rateActivity.getResources().getString(R.string.veryfast));
            rateActivity.editor.apply();
            // The shown label is read back from prefs, with the normal string only as a fallback
            // for a missing rateName.
            rateActivity.rateText.setText(String.valueOf(rateActivity.prefs.getString("rateName",rateActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 3) {
            rateActivity.editor = rateActivity.prefs.edit();
            rateActivity.editor.putFloat("rate", 1.5f);
            rateActivity.editor.putString("rateName",rateActivity.getResources().getString(R.string.fast));
            rateActivity.editor.apply();
            rateActivity.rateText.setText(String.valueOf(rateActivity.prefs.getString("rateName",rateActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 2) {
            rateActivity.editor = rateActivity.prefs.edit();
            // Row 2 is the default speed, 1.0, using the same normal label as the read fallback.
            rateActivity.editor.putFloat("rate", 1.0f);
            rateActivity.editor.putString("rateName",rateActivity.getResources().getString(R.string.normal));
            rateActivity.editor.apply();
            rateActivity.rateText.setText(String.valueOf(rateActivity.prefs.getString("rateName",rateActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 1) {
            rateActivity.editor = rateActivity.prefs.edit();
            rateActivity.editor.putFloat("rate", 0.75f);
            rateActivity.editor.putString("rateName",rateActivity.getResources().getString(R.string.slow));
            rateActivity.editor.apply();
            rateActivity.rateText.setText(String.valueOf(rateActivity.prefs.getString("rateName",rateActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 0) {
            rateActivity.editor = rateActivity.prefs.edit();
            rateActivity.editor.putFloat("rate", 0.5f);
            rateActivity.editor.putString("rateName",rateActivity.getResources().getString(R.string.veryslow));
            rateActivity.editor.apply();
            rateActivity.rateText.setText(String.valueOf(rateActivity.prefs.getString("rateName",rateActivity.getResources().getString(R.string.normal))));
        }
    }
}
