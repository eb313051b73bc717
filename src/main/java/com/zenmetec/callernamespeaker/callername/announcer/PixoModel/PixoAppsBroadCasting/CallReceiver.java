/*
 * Handles phone-state and outgoing-call broadcasts by starting or stopping CallBackGroundService,
 * and ignores everything when the battery check fails. Outgoing calls are ignored. On Android 10
 * and later, only the idle and offhook states are handled. On earlier versions, a ringing call
 * looks up the contact name into the static lastCallerName and starts the service according to the
 * ringer mode and settings. State is shared through the "PixoCallerName" preferences (CALL_STATUS,
 * sound_off) and an AppSettings flag keyed by R.string.active_call. startCallService sets that
 * flag, and the idle state clears it.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoModel.PixoAppsBroadCasting;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.announcer.AppSettings;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import java.util.List;

public class CallReceiver extends BroadcastReceiver {
    public AppSettings settings;
    public Context context;
    public String callState;
    public AudioManager audioManager;
    /**
     * Static and shared across broadcasts. It holds the looked-up contact name, "Unknown" or
     * "Unknowns", is cleared on unrecognized states, and is left unchanged when the number is
     * missing.
     */
    public static String lastCallerName;
    public List<ActivityManager.RunningServiceInfo> runningServices;
    public SharedPreferences.Editor prefsEditor;
    public boolean announceEnabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        settings = new AppSettings(this.context);
        // Checked first, so while the battery check fails even idle broadcasts are dropped and a
        // running service is not stopped from here.
        if (!settings.isBatteryAboveThreshold(context)) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String number = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callState = intent.getExtras().getString("state");
            // Idle clears both CALL_STATUS and the active_call flag, so the next ringing call can
            // start the service again.
            if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                stopCallService(context);
                setCallStatus(false, context);
                settings.saveBoolean(context.getResources().getString(R.string.active_call), false);
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stopCallService(this.context);
                setCallStatus(false, context);
            }
        } else {
            announceEnabled = settings.isCallEnabled();
            try {
                // If the extras are missing, the exception is logged and callState keeps the value
                // it had before this call.
                callState = intent.getExtras().getString("state");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When this extra is absent, no lookup is done and lastCallerName keeps its previous
            // value.
            String number = intent.getStringExtra("incoming_number");
            Log.d("CallReceiver", "onReceive: " + number);
            if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                boolean isCallActive = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).getBoolean("CALL_STATUS", false);
                if (isCallActive) {
                    setCallStatus(true, context);
                }

                if (settings.isBatteryAboveThreshold(context)) {
                    if (number == null) {
                        Log.d("CallReceiver", "number == null onReceive: " + lastCallerName);
                    } else {
                        String contactName = "Unknown";
                        try {
                            // PhoneLookup matches the number against stored numbers in any format,
                            // and the display name of the first matching row is used. With no
                            // match, the name stays "Unknown".
                            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                            Cursor cursor = this.context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                Log.d("CallReceiver", "getContactNameCursor: " + contactName);
                            }
                            cursor.close();
                        } catch (Exception e) {
                            // A failed query is recorded as "Unknowns", which is different from
                            // the "Unknown" used when there is no match.
                            contactName = "Unknowns";
                            Log.d("CallReceiver", "getContactName: Unknowns");
                        }
                        lastCallerName = contactName;
                        Log.d("CallReceiver", "Battery: " + lastCallerName);
                    }
                    // Silent mode needs the silent setting and vibrate mode needs the vibrate
                    // setting, each on top of announceEnabled; normal mode needs only
                    // announceEnabled. Each branch sets sound_off to true before starting the
                    // service.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:

                            if (settings.isSilentEnabled() && announceEnabled) {
                                prefsEditor = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                prefsEditor.putBoolean("sound_off", true);
                                prefsEditor.apply();
                                startCallService(context);
                                break;
                            }

                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            if (settings.isVibrateEnabled() && announceEnabled) {
                                prefsEditor = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                prefsEditor.putBoolean("sound_off", true);
                                prefsEditor.apply();
                                startCallService(context);
                            }

                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            if (announceEnabled) {
                                prefsEditor = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                prefsEditor.putBoolean("sound_off", true);
                                prefsEditor.apply();
                                startCallService(context);
                            }

                            break;
                    }
                }

            } else if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                stopCallService(context);
                setCallStatus(false, context);
                settings.saveBoolean(context.getResources().getString(R.string.active_call), false);
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stopCallService(this.context);
                setCallStatus(false, context);
            } else {
                // Any other state clears the stored name and stops the service.
                lastCallerName = "";
                stopCallService(context);
            }
        }
    }

    /**
     * With the active-call switch on, the only guard is a service that is already running. With it
     * off, a true active_call flag also blocks the start. For example, after offhook and before
     * idle, a second ringing call is not announced. The flag is set to true after the attempt even
     * if starting threw.
     */
    public void startCallService(Context context) {
        if (settings.isSwCallActive()) {
            if (isCallServiceRunning(context)) {
                return;
            }
        } else {
            Log.d("CallReceiver", "startCallService: announceWhenCallReceived NOT");
            boolean active = settings.prefs.getBoolean(context.getResources().getString(R.string.active_call),false);
            if (active) {
                return;
            }
            if (isCallServiceRunning(context)) {
                return;
            }
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.d("CallReceiver", "startCallService: ORIO");
                // On API 26 and later, a background start must use startForegroundService, which
                // requires the service to call startForeground promptly.
                context.startForegroundService(new Intent(context, CallBackGroundService.class));
            } else {
                Log.d("CallReceiver", "startCallService: NOT_ORIO");
                context.startService(new Intent(context, CallBackGroundService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.saveBoolean(context.getResources().getString(R.string.active_call),true);
    }

    /* Checks whether CallBackGroundService is among the running services */
    public boolean isCallServiceRunning(Context context) {
        try {
            // The class name is built from the package name plus a fixed suffix, so a match
            // requires the service class to sit under that package.
            String serviceName = context.getPackageName() + ".PixoAppServices.CallBackGroundService";
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From API 26, getRunningServices lists only the caller's own services, which is all
            // this check needs. Any exception makes the method return false.
            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (serviceName.equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * apply() writes asynchronously, but later reads of the same SharedPreferences in this process
     * see the new value at once.
     */
    public void setCallStatus(boolean status, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("CALL_STATUS", status);
        prefsEditor.apply();
    }

    /**
     * Does nothing unless the service is running. On API 26 and later it sends a start intent with
     * "Orio" set to true instead of calling stopService; SMSBackGroundService's onStartCommand
     * treats that extra as a stop request.
     */
    public void stopCallService(Context context) {
        if (isCallServiceRunning(context)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("CallReceiver", "stopCallService: STOP ORIO");
                    Intent stopOreo = new Intent(context, CallBackGroundService.class);
                    context.startService(stopOreo.putExtra("Orio", true));
                } else {
                    Log.d("CallReceiver", "stopCallService: NOT_ORIO");
                    context.stopService(new Intent(context, CallBackGroundService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
