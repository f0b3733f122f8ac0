/*
 * Extras that start with a shallow copy of another instance's entries, in the same order.
 */
package extras;

public final class MutableExtras extends Extras {
    public MutableExtras(final Extras initial) {
        values.putAll(initial.values);
    }
}
