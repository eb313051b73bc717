// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package review;

import android.content.Context;

import logging.Logger;

public final class InAppReviewManager {
    public static final Logger logger = new Logger("ReviewService");

    public final String packageName;

    /** Always null: there is no Play Store service to bind. */
    public final ReviewServiceConnection connection;

    public InAppReviewManager(Context context) {
        this.packageName = context.getPackageName();
        this.connection = null;
    }
}
