/*
 * Incoming-call state codes: 0x01 while ringing, 0x00 otherwise.
 */
package control;

public enum CallState {
    RINGING(0x01),   //来电
    NORMAL(0x00);   //非来电

    private static final CallState[] VALUES = values();
    private final int value;

    CallState(int value) {
        this.value = value;
    }

    /**
     * Unlike the other code lookups in this package, an unknown code such as 2 returns null, so
     * callers must check for it.
     */
    public static CallState valueOf(int value) {
        for (CallState v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
