package credentialerrors;

/**
 * Credential failure subtype that the tests expect to map to the UNSUPPORTED code.
 */
public final class UnsupportedFailure extends CredentialFailure {
    public UnsupportedFailure(final String message) {
        super(message);
    }
}
