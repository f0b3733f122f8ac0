/*
 * Marker interface with no methods; a test passes an anonymous instance.
 */
package apierrors;

public interface FailureHandler {
}
