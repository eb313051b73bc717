/*
 * Handles the SMS screen's switch for the notification service. Turning it off saves the disabled
 * state and stops the service. Turning it on first checks whether the service is among the
 * system's enabled notification listeners. With access, the enabled state is saved and the service
 * started. Without access, nothing is saved: a flag is set on the activity and a dialog that
 * cannot be cancelled asks for access.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CompoundButton;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.GetPixoNotificationSerice;
import com.zenmetec.callernamespeaker.callername.announcer.R;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SMSActivity activity;

    public NotificationToggleListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean hasAccess;
        if (!isChecked) {
            activity.settings.setSmsEnabled(isChecked);
            try {
                // Any exception while stopping is only printed, and the disabled state is already
                // saved.
                activity.stopService(new Intent(activity, GetPixoNotificationSerice.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The service only runs once notification listener access has been granted
            String enabledListeners = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
            ComponentName componentName = new ComponentName(activity, GetPixoNotificationSerice.class);
            // Access means the service's flattened component name appears somewhere in the
            // setting's text. A null setting counts as no access.
            if (enabledListeners == null || !enabledListeners.contains(componentName.flattenToString())) {
                hasAccess = false;
            } else {
                hasAccess = true;
            }
            if (!hasAccess) {
                // The request is recorded on the activity, while the enabled state stays unsaved
                // until access exists.
                activity.enableRequested = true;
                Dialog dialog = new Dialog(activity);
                // Back presses and outside taps cannot close this dialog. Its allow button's
                // listener receives both the activity and the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_read_notification_listener_layout);
                Button allowButton = dialog.findViewById(R.id.btnAllowPermission);
                allowButton.setOnClickListener(new NotificationAccessClickListener(activity, dialog));
                dialog.show();
            } else {
                activity.settings.setSmsEnabled(isChecked);
                try {
                    // A start failure is only printed, after the enabled state has already been
                    // saved.
                    activity.startService(new Intent(activity, GetPixoNotificationSerice.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
