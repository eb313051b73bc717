/*
 * Seek bar handler that sets the notification stream volume to the bar's progress on every change,
 * whether the user or code moved the bar.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class VolumeStreamSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PixoVolumeActivity volumeActivity;

    public VolumeStreamSeekListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unlike the ring listener, no policy access check is made here. Progress maps one to one
        // onto the stream index, and flag 0 shows no system volume UI.
        volumeActivity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
