/*
 * Checked base exception for credential failures; the tests expect a plain instance to map to
 * UNKNOWN.
 */
package credentialerrors;

public class CredentialFailure extends Exception {
    public CredentialFailure(final String message) {
        super(message);
    }
}
