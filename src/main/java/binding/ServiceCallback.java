/*
 * Marker interface with no methods, implemented anonymously in the tests.
 */
package binding;

public interface ServiceCallback {
}
