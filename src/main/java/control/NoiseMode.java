/*
 * Noise modes whose codes 0 to 2 follow declaration order.
 */
package control;

public enum NoiseMode {
    OFF(0),
    ANC(1),
    PASS(2);

    private final int value;

    NoiseMode(int value) {
        this.value = value;
    }

    /**
     * Any code outside 0 to 2 reads as OFF.
     */
    public static NoiseMode valueOf(int value) {
        for (NoiseMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return OFF;
    }

    public int getValue() {
        return value;
    }

}
