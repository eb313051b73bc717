/*
 * Click handler for the SMS text dialog that saves the before and after texts and closes the
 * dialog. When both fields hold text, each is stored as typed. When either is empty, both keys are
 * reset to fixed default phrases, so a partial edit is discarded.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

public final class SmsTextSaveListener implements android.view.View.OnClickListener {
        public SmsTextSaveListener(SMSActivity activity, EditText beforeSmsEdit, EditText afterSmsEdit, Dialog dialog) {
            this.activity = activity ;
            this.beforeSmsEdit = beforeSmsEdit;
            this.afterSmsEdit = afterSmsEdit;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            // Example: before filled and after empty stores the default phrase under both keys,
            // not the typed before text.
            if (!TextUtils.isEmpty(beforeSmsEdit.getText().toString()) && !TextUtils.isEmpty(afterSmsEdit.getText().toString() )) {
                // Two separate editors each apply one key, so the two writes are not grouped in a
                // single edit.
                SharedPreferences.Editor beforeEditor = activity.settings.prefs.edit();
                beforeEditor.putString("before_sms_key", beforeSmsEdit.getText().toString());
                beforeEditor.apply();
                SharedPreferences.Editor afterEditor = activity.settings.prefs.edit();
                afterEditor.putString("after_sms_key", afterSmsEdit.getText().toString());
                afterEditor.apply();
            }else {
                // The fallback phrases are the values stored when input is incomplete.
                SharedPreferences.Editor beforeEditor = activity.settings.prefs.edit();
                beforeEditor.putString("before_sms_key", "You have a message from");
                beforeEditor.apply();
                SharedPreferences.Editor afterEditor = activity.settings.prefs.edit();
                afterEditor.putString("after_sms_key", "and the message is");
                afterEditor.apply();
            }
            // The dialog closes in both branches.
            dialog.dismiss();
        }

    public final SMSActivity activity;
    public final EditText beforeSmsEdit;
    public final EditText afterSmsEdit;
    public final Dialog dialog;
 }
