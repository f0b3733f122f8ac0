/*
 * Key for a listener registration that works in hash maps, because hashCode matches equals by
 * combining the listener's identity hash with the type's value hash.
 */
package apicalls;

import java.util.Objects;

/** Identifies a listener registration; equal when listener and type both match. */
public final class ListenerKeyInfo {
    public final Object listener;
    public final String type;

    public ListenerKeyInfo(final Object listener, final String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override public boolean equals(final Object o) {
        if (!(o instanceof ListenerKeyInfo)) return false;
        final ListenerKeyInfo other = (ListenerKeyInfo) o;
        // Compares the listener by reference, so two distinct listener objects that are
        // equals-equal still give different keys.
        return listener == other.listener && Objects.equals(type, other.type);
    }

    @Override public int hashCode() {
        return System.identityHashCode(listener) * 31 + Objects.hashCode(type);
    }
}
