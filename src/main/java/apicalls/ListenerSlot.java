/*
 * Mutable pairing of a listener with its registration key; both public fields can be reassigned or
 * cleared.
 */
package apicalls;

public final class ListenerSlot {
    public Object listener;
    public ListenerKeyInfo key;

    public ListenerSlot(final Object listener, final ListenerKeyInfo key) {
        this.listener = listener;
        this.key = key;
    }
}
