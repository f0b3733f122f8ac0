package tasks;

/** Completes its task; each of the task's listeners hears of it through removeListener. */
public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setError(final Exception e) {
        task.error = e;
        // Iterates a snapshot; a listener added during the loop is not called.
        for (final CompletionListener listener : task.listeners) {
            listener.removeListener(task);
        }
    }
}
