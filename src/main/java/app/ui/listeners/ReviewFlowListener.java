/*
 * A no-op TaskCompleteListener: onComplete ignores the task's outcome, so completing a review task
 * triggers nothing further.
 */
package app.ui.listeners;

import tasks.Task;
import tasks.TaskCompleteListener;

/**
 * Stateless completion listener; one shared instance serves every review task.
 */
public final class ReviewFlowListener implements TaskCompleteListener {
    public static final ReviewFlowListener instance = new ReviewFlowListener();

    public ReviewFlowListener() {
    }

    @Override
    public final void onComplete(Task task) {
    }
}
