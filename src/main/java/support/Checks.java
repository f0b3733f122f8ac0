/*
 * Static helpers that always throw: an IllegalArgumentException with a message, or a bare
 * IllegalStateException.
 */
package support;

public final class Checks {
    private Checks() {
    }

    public static void failWith(final String message) {
        throw new IllegalArgumentException(message);
    }

    public static void unreachable() {
        throw new IllegalStateException();
    }
}
