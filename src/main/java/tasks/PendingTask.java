/*
 * Task state: the error it failed with, and the listeners told when it completes; the
 * copy-on-write list lets listeners change it while they are being notified.
 */
package tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PendingTask {
    public Exception error;
    final List<CompletionListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(final CompletionListener listener) {
        listeners.add(listener);
    }
}
