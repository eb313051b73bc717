// Stand-in for the Google Mobile Ads SDK: there is no ad network here, every load fails with no fill.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoController() {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
