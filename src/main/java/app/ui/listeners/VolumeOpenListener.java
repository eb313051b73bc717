/*
 * Click handler on the settings screen that opens the volume screen. The intent uses the
 * application context, and starting it from the activity keeps it in the current task.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoVolumeActivity;

public final class VolumeOpenListener implements View.OnClickListener{
    public final PixoUnseenSettings settings;

    public VolumeOpenListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {

        settings.startActivity(new Intent(settings.getApplicationContext(), PixoVolumeActivity.class));
    }
}
