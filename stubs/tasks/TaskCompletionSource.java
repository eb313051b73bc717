// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package tasks;

public class TaskCompletionSource<T> {
    public final Task<T> task = new Task<>();

    public TaskCompletionSource() {
    }

    public void setResult(T result) {
        task.setResult(result);
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }
}
