/*
 * Touch actions coded 0 to 4, numbered like PressAction; TouchGesture pairs them with a side.
 */
package control;

/**
 * 单击 双击
 */

public enum TouchAction {
    NONE(0),
    CLICK(1),
    DOUBLE_CLICK(2),
    TRIPLE_HIT(3),
    LONG_PRESS(4);

    private static final TouchAction[] VALUES = values();
    private final int value;

    TouchAction(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 4 give NONE.
     */
    public static TouchAction valueOf(int value) {
        for (TouchAction v : VALUES) {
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
