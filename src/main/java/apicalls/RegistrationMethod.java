/*
 * Marker interface with no methods; the tests pass anonymous instances of it.
 */
package apicalls;

public interface RegistrationMethod {
}
