// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package review;

import android.os.Handler;
import android.os.Looper;

public final class ReviewManager {
    public final InAppReviewManager manager;
    public final Handler handler;

    public ReviewManager(InAppReviewManager manager) {
        this.manager = manager;
        this.handler = new Handler(Looper.getMainLooper());
    }
}
