/*
 * Called with the task each time its source sets an error.
 */
package tasks;

public interface CompletionListener {
    void removeListener(PendingTask task);
}
