/*
 * Single-method callback that takes a client and a source, so a lambda can implement it.
 */
package apicalls;

public interface RemoteInvocation {
    void accept(Object client, Object source);
}
