/*
 * Credential failure subtype that the tests expect to map to the INTERRUPTED code.
 */
package credentialerrors;

public final class InterruptedFailure extends CredentialFailure {
    public InterruptedFailure(final String message) {
        super(message);
    }
}
