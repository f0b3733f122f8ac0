/*
 * Singleton with no state; the private constructor stops callers outside the class from making
 * more instances.
 */
package common;

public final class AvailabilityChecker {
    public static final AvailabilityChecker instance = new AvailabilityChecker();

    private AvailabilityChecker() {
    }
}
