/*
 * Touch events that pack side and action into one code: odd codes are left, even codes right, e.g.
 * 0x07 left long press, 0x08 right.
 */
package control;

public enum TouchEvent {
    NONE(0x00),
    LEFT_CLICK(0x01),
    RIGHT_CLICK(0x02),
    LEFT_DOUBLE_CLICK(0x03),
    RIGHT_DOUBLE_CLICK(0x04),
    LEFT_TRIPLE_HIT(0x05),
    RIGHT_TRIPLE_HIT(0x06),
    /**
     * TouchGesture codes long press as 0x05/0x06 instead, so the two enums' values are not
     * interchangeable.
     */
    LEFT_LONG_PRESS(0x07),
    RIGHT_LONG_PRESS(0x08),
    LEFT_FOUR_HIT(0x09),
    RIGHT_FOUR_HIT(0x0A);

    private static final TouchEvent[] VALUES = values();
    private final int value;

    TouchEvent(int value) {
        this.value = value;
    }

    public static TouchEvent valueOf(int value) {
        for (TouchEvent v : VALUES) {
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
