/*
 * Click handler that sends a tap on the announcement settings screen's back control through the
 * activity's own back-press handling, so any override there also applies to the on-screen button.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;

public final class AnnouncementBackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    public final PixoAnnouncementSettingActivity activity;

    public AnnouncementBackClickListener(PixoAnnouncementSettingActivity activity) {
        this.activity = activity;
    }
}
