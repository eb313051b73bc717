package app.ui.listeners;

import tasks.Task;
import tasks.TaskCompleteListener;

/**
 * Stateless completion listener; one shared instance serves every review task.
 */
public final class AnnouncerCallback implements TaskCompleteListener {
    public static final AnnouncerCallback instance = new AnnouncerCallback();

    public AnnouncerCallback() {
    }

    @Override
    public final void onComplete(Task it) {
    }
}
