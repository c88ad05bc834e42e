/*
 * Maps each ConnectionState ordinal to a fixed case number, 1 for CONNECTING through 4 for
 * DISCONNECTED, filled once in the static block so a state can be handled by that number.
 */
package app.bluetooth;

import app.device2.ConnectionState;

public abstract class ConnectionStateMap {

    /**
     * Sized to the enum, so every ordinal has a slot; slots not assigned below keep Java's default
     * 0.
     */
    public static final int[] $SwitchMap$link$ConnectionState = new int[ConnectionState.values().length];

    // each entry is skipped if the constant is missing at runtime
    static {
        try {
            $SwitchMap$link$ConnectionState[ConnectionState.CONNECTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$link$ConnectionState[ConnectionState.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$link$ConnectionState[ConnectionState.DISCONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$link$ConnectionState[ConnectionState.DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
