/*
 * Takes a request to execute and separately receives any resulting exception.
 */
package securestorage;

public interface ResultListener {
    void executeTask(Object request);

    void onFailure(Exception e);
}
