/*
 * Screens calls, and on Q and later handles incoming calls that have a handle and extras. For
 * those calls it stores the decoded number in AdConsentHelper.incomingNumber, where
 * CallBackGroundService reads it. If the ringer-mode settings allow, it writes sound_off=true to
 * the "PixoCallerName" preferences and starts that service. The responses built here never block,
 * reject or silence a call. startCallService checks battery level, whether the service is already
 * running, and an active_call flag, then records active_call as true.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import ads.AdConsentHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import app.announcer.AppSettings;

public class PixoCallScreeningServices extends CallScreeningService {

    public AudioManager audioManager;
    public SharedPreferences.Editor editor;
    public List<ActivityManager.RunningServiceInfo> runningServices;
    public AppSettings settings;

    @Override
    public void onScreenCall(Call.Details callDetails) {
        // Calls with no handle, or whose handle prints as "null", are let through and ignored.
        if (callDetails.getHandle() == null) {
            respondToCall(callDetails, new CallResponse.Builder().build());
            return;
        }
        if (callDetails.getHandle().toString().equals("null")) {
            respondToCall(callDetails, new CallResponse.Builder().build());
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (callDetails.getCallDirection() == Call.Details.DIRECTION_INCOMING)) {

            if (callDetails.getExtras() != null) {

                // If decoding throws UnsupportedEncodingException, no response is sent for this
                // call.
                try {
                    // The call is always let through unchanged.
                    CallResponse.Builder response = new CallResponse.Builder();
                    response.setDisallowCall(false);
                    response.setRejectCall(false);
                    response.setSilenceCall(false);
                    response.setSkipCallLog(false);
                    response.setSkipNotification(false);
                    // The "tel:" scheme is removed and the rest is URL-decoded. For example,
                    // "tel:%2B15551234" becomes "+15551234".
                    AdConsentHelper.incomingNumber = URLDecoder.decode(callDetails.getHandle().toString().replace("tel:", ""), "UTF-8");


                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    settings = new AppSettings(this);
                    // Silent and vibrate modes also need their own setting enabled. In every mode,
                    // call announcing must be enabled and sound_off is written as true before the
                    // service starts.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            if (settings.isSilentEnabled()) {
                                if (settings.isCallEnabled()) {
                                    editor = this.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("sound_off", true);
                                    editor.apply();
                                    startCallService(this);
                                }
                            }
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            if (settings.isVibrateEnabled()) {
                                if (settings.isCallEnabled()) {
                                    editor = this.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("sound_off", true);
                                    editor.apply();
                                    startCallService(this);
                                }
                            }
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            if (settings.isCallEnabled()) {
                                editor = this.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("sound_off", true);
                                editor.apply();
                                startCallService(this);
                            }
                            break;
                    }


                    respondToCall(callDetails, response.build());

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                respondToCall(callDetails, new CallResponse.Builder().build());
            }
        } else {
            // Outgoing calls, and calls below Q, are let through unchanged.
            respondToCall(callDetails, new CallResponse.Builder().build());
        }

    }


    /**
     * Builds the fully qualified CallBackGroundService class name from the package name and looks
     * for it among the running services. It returns false if there is no match or the lookup
     * throws.
     */
    public boolean isServiceRunning(Context context) {
        try {

            String className = context.getPackageName() + ".PixoAppServices.CallBackGroundService";
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (className.equals(service.service.getClassName()))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reads the settings field, so onScreenCall must assign it first. When isSwCallActive is true,
     * only a running service blocks a new start. Otherwise a stored active_call flag also blocks
     * it.
     */
    public void startCallService(Context context) {

        if (settings.isBatteryAboveThreshold(context)) {
            if (settings.isSwCallActive()) {
                if (isServiceRunning(context)) {
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent callIntent = new Intent(context, CallBackGroundService.class);
                        // On O and later, the started service must call startForeground, which
                        // CallBackGroundService does in onCreate.
                        context.startForegroundService(callIntent);
                    } else {
                        Intent callIntent = new Intent(context, CallBackGroundService.class);
                        context.startService(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (settings.prefs.getBoolean(context.getResources().getString(R.string.active_call), false)
                        || isServiceRunning(context)) {
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent callIntent = new Intent(context, CallBackGroundService.class);
                        context.startForegroundService(callIntent);
                    } else {
                        Intent callIntent = new Intent(context, CallBackGroundService.class);
                        context.startService(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only after a start attempt, including one that threw. Later calls in the
            // non-active branch return early until this flag is cleared.
            settings.saveBoolean(context.getResources().getString(R.string.active_call), true);
        }
    }
}
