/*
 * Click handler that forwards a click on its view to the volume activity's onBackPressed, so
 * tapping it acts like pressing back.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class VolumeBackKeyListener implements View.OnClickListener {
    public final PixoVolumeActivity volumeActivity;

    public VolumeBackKeyListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        volumeActivity.onBackPressed();
    }
}
