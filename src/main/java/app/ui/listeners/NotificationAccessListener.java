/*
 * Click handler that closes its dialog and then opens the system notification listener settings
 * screen, expecting a result back.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;

public final class NotificationAccessListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final Dialog dialog;

    public NotificationAccessListener(MainActivity activity, Dialog dialog) {
        this.mainActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A failing dismiss is only logged, so the settings screen still opens.
        try {
            dialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // Request code 444 identifies this launch when the result comes back to the activity.
        mainActivity.startActivityForResult(intent, 444);
    }
}
