/*
 * Seek bar handler for the ring stream volume. On Android M and later, when the app lacks
 * notification policy access, each progress change opens the settings screen for that access
 * instead of changing the volume. Otherwise the progress becomes the ring volume index.
 */
package app.ui.listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.SeekBar;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class RingVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PixoVolumeActivity volumeActivity;

    public RingVolumeSeekListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // On versions below M, the && short-circuits before isNotificationPolicyAccessGranted is
        // called, so the access check only runs on M and later.
        NotificationManager notificationManager = (NotificationManager) volumeActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Changing the ring volume needs Do Not Disturb access on Android M and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            volumeActivity.startActivity(intent);
        } else {
            // Progress is used as the index directly, and flag 0 means no system volume UI
            // appears.
            volumeActivity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
