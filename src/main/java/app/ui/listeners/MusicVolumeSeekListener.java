/*
 * Seek bar handler that sets the music stream volume to the bar's progress on every change,
 * whether the user or code moved the bar.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class MusicVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PixoVolumeActivity volumeActivity;

    public MusicVolumeSeekListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the volume index with no scaling. Flag 0 requests no system
        // volume UI, so the change happens silently.
        volumeActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
