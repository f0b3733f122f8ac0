package locationservice;

import android.os.Binder;

import listeners.HolderReference;

/**
 * Binder passed to the location service for one listener; it reaches the current slot through a
 * shared reference.
 */
public final class CallbackTransport extends Binder {
    public final HolderReference holderRef;

    public CallbackTransport(final HolderReference holderRef) {
        this.holderRef = holderRef;
    }
}
