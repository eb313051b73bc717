/*
 * Closes the prompt dialog and opens the system screen where notification-listener access is
 * granted. That screen is started for a result with code 444, which SMSActivity's result handling
 * must match.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.SMSActivity;

 public final class NotificationAccessClickListener implements View.OnClickListener {
     @Override
     public void onClick(View v) {

         // The dismiss sits in its own try, so a failure there still lets the settings screen
         // open.
         try {
             dialog.dismiss();
         } catch (Exception e) {
             e.printStackTrace();
         }

         Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
         activity.startActivityForResult(intent, 444);
     }

     public final SMSActivity activity;
     public final Dialog dialog;

     public NotificationAccessClickListener(SMSActivity activity, Dialog dialog) {
         this.activity = activity;
         this.dialog = dialog;
     }
 }
