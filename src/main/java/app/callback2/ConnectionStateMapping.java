/*
 * Builds a table from ConnectionState ordinals to case numbers 1 to 4 once at class load, so a
 * switch can branch on the table entry for a state's ordinal.
 */
package app.callback2;

import app.device2.ConnectionState;

/**
 * Maps connection states to the case indices used in switches over them.
 */
public abstract class ConnectionStateMapping {
    /**
     * Sized to the enum's runtime value count; a constant missing at runtime is skipped by its try
     * block, leaving its slot at 0.
     */
    public static final int[] $SwitchMap$app$connection$ConnectionState = new int[ConnectionState.values().length];

    static {
        try {
            $SwitchMap$app$connection$ConnectionState[ConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$connection$ConnectionState[ConnectionState.DISCONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$connection$ConnectionState[ConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$connection$ConnectionState[ConnectionState.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
