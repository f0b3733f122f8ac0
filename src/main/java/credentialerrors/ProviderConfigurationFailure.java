package credentialerrors;

/**
 * Credential failure subtype that the tests expect to map to PROVIDER_CONFIGURATION_ISSUE.
 */
public final class ProviderConfigurationFailure extends CredentialFailure {
    public ProviderConfigurationFailure(final String message) {
        super(message);
    }
}
