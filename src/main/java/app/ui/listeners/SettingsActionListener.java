/*
 * Click handler that sets AdConsentHelper.pendingAnnouncementSettings. It then calls
 * AdManager.showAdThenNavigate with the settings screen and its ads progress layout.
 */
package app.ui.listeners;

import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;
import ads.AdConsentHelper;
import app.announcer.AdManager;

public final class SettingsActionListener implements View.OnClickListener{

    public final PixoUnseenSettings settings;

    public SettingsActionListener(PixoUnseenSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {

        AdConsentHelper.pendingAnnouncementSettings = true;
        AdManager.showAdThenNavigate(settings, settings.adsProgressLayout);
    }
}
