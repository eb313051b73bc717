// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package review;

import tasks.TaskCompletionSource;

/** A bound review service; none exists here, so InAppReviewManager.connection is always null. */
public interface ReviewServiceConnection {
    void execute(InAppReviewTask task, TaskCompletionSource<?> source);
}
