/*
 * Click handler that passes any click on its view to the volume activity's onBackPressed, giving
 * the view the effect of the back action.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class VolumeBackButtonListener implements View.OnClickListener {
    public final PixoVolumeActivity volumeActivity;

    public VolumeBackButtonListener(PixoVolumeActivity activity) {
        this.volumeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        volumeActivity.onBackPressed();
    }
}
