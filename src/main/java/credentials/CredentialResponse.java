/*
 * Wraps the custom credential that a credential request returns.
 */
package credentials;

public final class CredentialResponse {
    public final CustomCredentialData credential;

    public CredentialResponse(final CustomCredentialData credential) {
        this.credential = credential;
    }
}
