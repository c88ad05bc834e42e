/*
 * Connection lifecycle and error-code notifications for a registered state listener.
 */
package host;

public interface HostCallback {
    void onHostConnected();

    void onHostDisconnected();

    void onHostError(int errno);

    void onHostInitialized();

    void onHostWaitingConnectable();
}
