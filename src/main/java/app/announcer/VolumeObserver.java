/*
 * Watches for change notifications and compares the music stream volume with the last volume it
 * saw. When the volume has moved in either direction and "cb_stop_val" (default true) is on, it
 * starts SMSBackGroundService with the "Orio" extra on Android O and later, and stops that service
 * on older versions. The constructor sets the baseline, so the first notification is compared with
 * the volume at creation time.
 */
package app.announcer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SMSBackGroundService;

public final class VolumeObserver extends ContentObserver {

    /**
     * This is the last seen volume of the music stream. It is updated only on a real change, so
     * notifications without one do nothing.
     */
    public int lastVolume ;
    public Context context;
    public AppSettings settings;

    public VolumeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        context.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        settings = new AppSettings(context);
        lastVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            Log.d("volume","onChange: ");
            int streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
            // A positive value means the volume went down; for example, 8 to 6 gives 2. Zero means
            // nothing changed, and nothing is done.
            int volumeChange = lastVolume - streamVolume;
            // When the setting is off, this returns before lastVolume is updated. Later changes
            // are then compared with the older baseline.
            if (!settings.prefs.getBoolean("cb_stop_val", true)) {
                Log.d("lolo", "onChangeFalse: ");
                return;
            }
            try {
                // Both directions start or stop the service in the same way, and lastVolume moves
                // only on a real change.
                if(volumeChange > 0) {
                    lastVolume = streamVolume;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startService(new Intent(context, SMSBackGroundService.class).putExtra("Orio",true));
                    } else {
                        context.stopService(new Intent(context, SMSBackGroundService.class));
                    }
                } else if (volumeChange < 0) {
                    lastVolume = streamVolume;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startService(new Intent(context, SMSBackGroundService.class)  .putExtra("Orio",true));
                    } else {
                        context.stopService(new Intent(context, SMSBackGroundService.class));
                    }
                }
            } catch (Exception exception) {
                // Errors from starting or stopping the service are printed, and the observer stays
                // registered.
                exception.printStackTrace();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
