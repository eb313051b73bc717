/*
 * Click handler that opens the ringtone screen from the settings screen. The intent uses the
 * application context, and the activity starts it, so no new-task flag is needed.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.RingTones;

public final class RingToneOpenListener implements View.OnClickListener{
    public final PixoUnseenSettings settings;

    public RingToneOpenListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.startActivity(new Intent(settings.getApplicationContext(), RingTones.class));
    }
}
