/*
 * Save button handler for a dialog with two text fields. When both fields have text, it stores
 * them under before_call_key and after_call_key. Otherwise it writes fixed defaults to both keys.
 * The dialog is dismissed in either case.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;

public final class CallNameSaveListener implements View.OnClickListener {
    public final CallActivity callActivity;
    public final EditText beforeCallInput;
    public final EditText afterCallInput;
    public final Dialog dialog;

    public CallNameSaveListener(CallActivity activity, EditText beforeInput, EditText afterInput, Dialog dialog) {
        this.callActivity = activity;
        this.beforeCallInput = beforeInput;
        this.afterCallInput = afterInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both fields must be non-empty. If only one is filled, neither is kept: for example,
        // "Hello" with an empty second field stores "Excuse Me" and "is calling you".
        // Whitespace-only text counts as non-empty and is saved as typed.
        if (!TextUtils.isEmpty(beforeCallInput.getText().toString()) && !TextUtils.isEmpty(afterCallInput.getText().toString())) {
            // Save the entered text
            String beforeText = beforeCallInput.getText().toString();
            SharedPreferences.Editor beforeEditor = callActivity.prefs.prefs.edit();
            beforeEditor.putString("before_call_key", beforeText);
            // Each key goes through its own editor, and apply() writes it in the background
            // without blocking the click.
            beforeEditor.apply();
            String afterText = afterCallInput.getText().toString();
            SharedPreferences.Editor afterEditor = callActivity.prefs.prefs.edit();
            afterEditor.putString("after_call_key", afterText);
            afterEditor.apply();
        } else {
            // Set default settings
            SharedPreferences.Editor beforeEditor = callActivity.prefs.prefs.edit();
            beforeEditor.putString("before_call_key", "Excuse Me");
            beforeEditor.apply();
            SharedPreferences.Editor afterEditor = callActivity.prefs.prefs.edit();
            afterEditor.putString("after_call_key", "is calling you");
            afterEditor.apply();
        }
        // This is reached from both branches, so the dialog closes even when the defaults replaced
        // what was typed.
        dialog.dismiss();
    }
}
