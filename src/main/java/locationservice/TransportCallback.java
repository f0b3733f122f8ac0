/*
 * Binder that pairs a task source with the callback transport of the registration it reports on.
 */
package locationservice;

import android.os.Binder;

import tasks.TaskSource;

public final class TransportCallback extends Binder {
    public final TaskSource source;
    public final CallbackTransport transport;

    public TransportCallback(final TaskSource source, final CallbackTransport transport) {
        this.source = source;
        this.transport = transport;
    }
}
