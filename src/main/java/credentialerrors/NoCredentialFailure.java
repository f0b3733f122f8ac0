package credentialerrors;

/**
 * Credential failure subtype that the tests expect to map to the NO_CREDENTIAL code.
 */
public final class NoCredentialFailure extends CredentialFailure {
    public NoCredentialFailure(final String message) {
        super(message);
    }
}
