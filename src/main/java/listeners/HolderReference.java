package listeners;

import apicalls.ListenerSlot;

/** Points at the current listener slot; holder is read and replaced under this reference's lock. */
public final class HolderReference {
    public Object holder;

    public HolderReference(final Object holder) {
        this.holder = holder;
    }

    /**
     * holder must be a ListenerSlot here, or the cast throws ClassCastException.
     */
    public synchronized ListenerSlot currentHolder() {
        return (ListenerSlot) holder;
    }
}
