/*
 * Press types coded 0x00 to 0x04, numbered the same way as TouchAction.
 */
package control;

public enum PressAction {
    NONE(0x00),
    CLICK(0x01),
    DOUBLE_CLICK(0x02),
    TRIPLE_HIT(0x03),
    LONG_PRESS(0x04);

    private static final PressAction[] VALUES = values();
    private final int value;

    PressAction(int value) {
        this.value = value;
    }

    /**
     * Unknown codes, such as 0x05, fall back to NONE.
     */
    public static PressAction valueOf(int value) {
        for (PressAction v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return NONE;
    }

    public int getValue() {
        return value;
    }
}
