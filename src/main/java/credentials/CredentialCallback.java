/*
 * Receives either a credential response or a failure, with both typed as Object.
 */
package credentials;

public interface CredentialCallback {
    void onResult(Object response);

    void reportFailure(Object failure);
}
