/*
 * Credential failure subtype that the tests expect to map to the CANCELED code.
 */
package credentialerrors;

public final class CanceledFailure extends CredentialFailure {
    public CanceledFailure(final String message) {
        super(message);
    }
}
