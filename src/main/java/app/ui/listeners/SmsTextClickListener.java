/*
 * Opens a cancelable dialog with two editable fields for the phrases placed before and after an
 * SMS, filled from the activity's settings preferences. It hands both fields and the dialog to
 * SmsTextSaveListener, which acts when Save is tapped.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class SmsTextClickListener  implements View.OnClickListener {
    @Override
    public void onClick(View v) {

        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_sms_befaft_txt_layout);

        final RelativeLayout savePopupSMS = dialog.findViewById(R.id.relSavePopupSMS);
        final EditText beforeSMS = dialog.findViewById(R.id.etbeforeSMS);
        final EditText afterSMS = dialog.findViewById(R.id.etafterSMS);

        // With no stored before_sms_key, the field shows the built-in default phrase, so the first
        // opening never shows an empty field.
        String beforeText = activity.settings.prefs.getString("before_sms_key", "You have a message from");
        beforeSMS.setText(beforeText);

        // Same fallback for after_sms_key, using its own default phrase.
        String afterText = activity.settings.prefs.getString("after_sms_key", "and the message is");
        afterSMS.setText(afterText);

        // The save listener gets the EditText views rather than their current text, so it reads
        // whatever has been typed by the time Save is tapped.
        savePopupSMS.setOnClickListener(
                new SmsTextSaveListener(activity, beforeSMS, afterSMS, dialog));

        dialog.show();
    }

    public final SMSActivity activity;
    public SmsTextClickListener(SMSActivity activity) {
        this.activity = activity;
    }
}
