/*
 * Reacts to notifications from messaging apps. It splits the ticker text into sender and message,
 * then hands both to SMSBackGroundService through its static fields before starting it. Nothing is
 * parsed when the battery is below the configured threshold. The ringer mode decides whether to
 * start the service: silent and vibrate each need their own setting enabled, or a toast is shown,
 * while normal mode always starts it. Parse state is kept in instance fields and reset after each
 * messaging notification is handled.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import app.announcer.AppSettings;

public class GetPixoNotificationSerice extends NotificationListenerService {

    public AudioManager audioManager;
    /**
     * Static, so it holds the package of the last posted notification across calls.
     */
    public static String sourcePackage;
    public GetPixoNotificationSerice self;
    public AppSettings settings;
    public String sender = "";
    public String message = "";
    public Intent serviceIntent;
    /**
     * colonSeen, unknownNumber, sender, message and tickerText carry state through one ticker
     * parse and are reset at the end of each messaging notification.
     */
    public Boolean colonSeen = false;
    public Boolean unknownNumber = false;
    public String tickerText = "";

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GetPixoNotificationSerice", "onCreate: ");
    }

    /**
     * On N and later, asks the system to reconnect this listener after it has been disconnected.
     */
    @Override
    public void onListenerDisconnected() {
        Log.d("GetPixoNotificationSerice", "onListenerDisconnected: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(this, GetPixoNotificationSerice.class));

        }

        super.onListenerDisconnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("GetPixoNotificationSerice", "onStartCommand: ");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            sourcePackage = sbn.getPackageName();
            settings = new AppSettings(this);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            self = GetPixoNotificationSerice.this;
            // Settings are rebuilt on every notification, so changes made elsewhere take effect on
            // the next message.
            if (!settings.isBatteryAboveThreshold(this)) {
                return;
            }
            // Matches the Samsung messaging package, or any package whose name contains
            // "messaging" or "mms".
            if (sourcePackage != null && (sbn.getPackageName() != null && sbn.getPackageName().equalsIgnoreCase("com.samsung.android.messaging") || sbn.getPackageName().contains("messaging") || sbn.getPackageName().contains("mms"))) {
                if (sbn.getNotification().extras != null) {
                    try {
                        // Skips notifications posted by this app itself.
                        if (sourcePackage.equalsIgnoreCase(getPackageName())) {
                            return;
                        }
                        // When there is no ticker text, the previous value was already cleared to
                        // "", so the loop below does not run and the sender stays "".
                        if (sbn.getNotification().tickerText != null) {
                            tickerText = sbn.getNotification().tickerText.toString();
                        }
                        // Ticker text before ':' is the sender, the rest is the message.
                        for (int i = 0; i < tickerText.length(); i++) {
                            String tick = String.valueOf(tickerText.charAt(i));
                            if (tick.equalsIgnoreCase(":")) {
                                // The colon and everything after it go to message. For example,
                                // "Ann:Hi" gives sender "Ann" and message ":Hi".
                                colonSeen = true;
                            }
                            if (colonSeen)
                                message = message + tick;
                            else {
                                sender = sender + tick;
                                // A '+' or '0' anywhere in the sender part marks it as a number.
                                // For example, "+15550:Hello" gives sender "Unknown" and message
                                // ":Hello".
                                if (tick.equalsIgnoreCase("+") || tick.equalsIgnoreCase("0"))
                                    unknownNumber = true;
                            }
                        }


                        if (unknownNumber)
                            sender = "Unknown";

                        serviceIntent = new Intent(self, SMSBackGroundService.class);
                        if (settings.isSmsEnabled()) {
                            // The static fields are set before the service starts so that it can
                            // read them.
                            SMSBackGroundService.callerName = sender;
                            SMSBackGroundService.smsMessage = message;
                            switch (audioManager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_SILENT:
                                    if (settings.isSilentEnabled()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Log.d("GetPixoNotificationSerice", "onCallStateChangedVibrate: ORIO");
                                            // On O and later, a background start must go through
                                            // startForegroundService.
                                            self.startForegroundService(serviceIntent);
                                        } else {
                                            self.startService(serviceIntent);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please must be enable the Silent and Vibrate mode", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    if (settings.isVibrateEnabled()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Log.d("GetPixoNotificationSerice", "onCallStateChangedVibrate: ORIO");

                                            self.startForegroundService(serviceIntent);
                                        } else {

                                            self.startService(serviceIntent);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please must be enable the Silent and Vibrate mode", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case AudioManager.RINGER_MODE_NORMAL:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        Log.d("GetPixoNotificationSerice", "onCallStateChangedVibrate: ORIO");
                                        self.startForegroundService(serviceIntent);

                                    } else {
                                        self.startService(serviceIntent);
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The reset runs for every matching notification, so the next ticker is parsed
                // from scratch.
                colonSeen = false;
                unknownNumber = false;
                sender = "";
                message = "";
                tickerText = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg", "Notification Removed");
    }


}
