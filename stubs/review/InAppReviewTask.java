// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package review;

import tasks.TaskCompletionSource;

/** What a connection would run; with no service it fails its source with ReviewFallback. */
public final class InAppReviewTask implements Runnable {
    private final InAppReviewManager manager;
    private final TaskCompletionSource<?> source;

    public InAppReviewTask(InAppReviewManager manager, TaskCompletionSource<?> source,
            TaskCompletionSource<?> tracker) {
        this.manager = manager;
        this.source = source;
    }

    @Override
    public void run() {
        InAppReviewManager.logger.error("No review service for %s", manager.packageName);
        source.setException(new ReviewFallback());
    }
}
