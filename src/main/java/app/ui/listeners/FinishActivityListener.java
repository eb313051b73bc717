/*
 * Click handler that finishes the settings activity, returning to whatever lies beneath it in the
 * back stack.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;

public final class FinishActivityListener implements View.OnClickListener{
    public final PixoUnseenSettings settings;

    public FinishActivityListener(PixoUnseenSettings settings) {
        this.settings =settings;
    }

    @Override
    public void onClick(View view) {
        settings.finish();

    }
}
