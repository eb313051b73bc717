/*
 * Click handler that opens a cancelable dialog for editing the before-call and after-call
 * messages, filled from the call screen's stored settings. Saving is handed to a
 * CallNameSaveListener bound to both fields and the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.CallActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public  final class CallTextDialogListener implements View.OnClickListener {

    public final CallActivity activity;

    public CallTextDialogListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new dialog, so the fields show the values stored when it opens.
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_call_befaft_txt_layout);

        RelativeLayout saveLayout= dialog.findViewById(R.id.relSavePopupCall);
        final EditText beforeCall= dialog.findViewById(R.id.etbeforeCall);
        final EditText afterCall= dialog.findViewById(R.id.etafterCall);

        beforeCall.setText(activity.prefs.getBeforeCallMessage());
        afterCall.setText(activity.prefs.getAfterCallMessage());


        // The save listener receives both fields and the dialog itself, and the dialog is shown
        // only after the fields are filled and the button is wired.
        saveLayout.setOnClickListener(
                new CallNameSaveListener(activity, beforeCall, afterCall, dialog));
        dialog.show();
    }
}
