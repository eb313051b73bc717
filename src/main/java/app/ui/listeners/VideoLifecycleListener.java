/*
 * Video lifecycle callbacks whose only override, onVideoEnd, just defers to the base class.
 */
package app.ui.listeners;

import com.google.android.gms.ads.VideoController;

public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
