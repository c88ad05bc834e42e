/*
 * Four connection phases, including the transitional connecting and disconnecting states.
 */
package app.device2;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
