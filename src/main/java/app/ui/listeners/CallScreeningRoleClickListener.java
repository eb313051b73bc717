/*
 * Requests the call-screening role through RoleManager, which exists only from Android 10 (API
 * 29). The request intent is started for a result with code 1210, which MainActivity's result
 * handling must match, and the dialog that hosts this button is then dismissed.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;

public final class CallScreeningRoleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        RoleManager roleManager=(RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
        Intent intent=roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
        activity.startActivityForResult(intent, 1210);
        dialog.dismiss();
    }

    public final MainActivity activity;
    public final Dialog dialog;

    public CallScreeningRoleClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
