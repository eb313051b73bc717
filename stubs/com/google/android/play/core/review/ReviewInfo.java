// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package com.google.android.play.core.review;

import android.app.PendingIntent;

/** Never produced here, since no review request succeeds. */
public abstract class ReviewInfo {
    /** True when no review dialog should be started. */
    public abstract boolean l();

    /** The intent that starts the review dialog. */
    public abstract PendingIntent i();
}
