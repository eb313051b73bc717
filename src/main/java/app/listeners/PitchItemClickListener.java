/*
 * Item-click handler for a pitch list on PixoSpeechPitchActivity that maps the tapped row to a
 * pitch value and label, saves both to the activity's shared preferences and shows the saved label
 * in pitchText. Before saving, it starts the SMS and call background services with the "Orio"
 * extra on Android O and later, or stops them on older versions. It works through the activity's
 * public prefs, editor and pitchText fields, so those must be set before a click arrives.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities.PixoSpeechPitchActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SMSBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class PitchItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Activity whose prefs, editor, pitchText and resources every branch reads or writes; it is
     * also the Context for the service intents.
     */
    public final PixoSpeechPitchActivity pitchActivity;

    public PitchItemClickListener(PixoSpeechPitchActivity pitchActivity) {
        this.pitchActivity = pitchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // On API 26 and up the services get a start request carrying "Orio"=true; any failure is
        // printed and swallowed so the preference update below still runs.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                pitchActivity.startService(new Intent(pitchActivity, SMSBackGroundService.class).putExtra("Orio", true));
                pitchActivity.startService(new Intent(pitchActivity, CallBackGroundService.class).putExtra("Orio", true));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Below O the services are stopped instead, and any exception is likewise only logged.
            try {
                pitchActivity.stopService(new Intent(pitchActivity, SMSBackGroundService.class));
                pitchActivity.stopService(new Intent(pitchActivity, CallBackGroundService.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Positions 0 to 6 map to pitch -2.0, -1.0, 0.0, 1.0, 2.0, 3.0 and 4.0, one step of 1.0
        // per row; tapping row 6 stores 4.0 with the veryhigh label. Any other position leaves
        // preferences unchanged.
        if (position == 6) {
            // A new editor is opened on every click and kept in the activity's editor field;
            // apply() updates the in-memory prefs at once, so the read below already sees the new
            // name.
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", 4.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.veryhigh));
            pitchActivity.editor.apply();
            // The label is read back from prefs rather than reused, so the normal string is only a
            // fallback for a missing pitchName.
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 5) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", 3.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.higher));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 4) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", 2.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.high));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 3) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            // Row 3 stores 1.0 with the normal label, the same label used as the read fallback.
            pitchActivity.editor.putFloat("pitch", 1.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.normal));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 2) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", 0.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.low));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 1) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", -1.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.lower));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
        else if (position == 0) {
            pitchActivity.editor = pitchActivity.prefs.edit();
            pitchActivity.editor.putFloat("pitch", -2.0f);
            pitchActivity.editor.putString("pitchName",pitchActivity.getResources().getString(R.string.verylow));
            pitchActivity.editor.apply();
            pitchActivity.pitchText.setText(String.valueOf(pitchActivity.prefs.getString("pitchName",pitchActivity.getResources().getString(R.string.normal))));
        }
    }
}
