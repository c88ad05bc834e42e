/*
 * Gesture codes, each tied to a TouchAction and a DeviceSide, so a gesture can be found from its
 * code or rebuilt from an action and a side. Codes differ from TouchEvent: here 0x05 is a left
 * long press, there it is a left triple hit.
 */
package control;

public enum TouchGesture {

    NONE(0x00, TouchAction.NONE, DeviceSide.LEFT),
    LEFT_CLICK(0x01, TouchAction.CLICK, DeviceSide.LEFT),
    RIGHT_CLICK(0x02, TouchAction.CLICK, DeviceSide.RIGHT),
    LEFT_DOUBLE_CLICK(0x03, TouchAction.DOUBLE_CLICK, DeviceSide.LEFT),
    RIGHT_DOUBLE_CLICK(0x04, TouchAction.DOUBLE_CLICK, DeviceSide.RIGHT),
    LEFT_LONG_PRESS(0x05, TouchAction.LONG_PRESS, DeviceSide.LEFT),
    RIGHT_LONG_PRESS(0x06, TouchAction.LONG_PRESS, DeviceSide.RIGHT),
    LEFT_TRIPLE_HIT(0x07, TouchAction.TRIPLE_HIT, DeviceSide.LEFT),
    RIGHT_TRIPLE_HIT(0x08, TouchAction.TRIPLE_HIT, DeviceSide.RIGHT);

    private static final TouchGesture[] VALUES = values();
    private final int value;
    private final DeviceSide deviceSide;
    private final TouchAction uiAction;

    TouchGesture(int value, TouchAction uiAction, DeviceSide deviceSide) {
        this.value = value;
        this.uiAction = uiAction;
        this.deviceSide = deviceSide;
    }

    public static TouchGesture valueOf(int value) {
        for (TouchGesture v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return NONE;
    }

    /**
     * Returns the first constant in declaration order whose action and side both match, e.g.
     * (TRIPLE_HIT, RIGHT) gives RIGHT_TRIPLE_HIT, 0x08; no constant has DeviceSide.ALL, so ALL
     * always yields NONE.
     */
    public static TouchGesture valueOf(TouchAction uiAction, DeviceSide deviceSide) {
        for (TouchGesture v : VALUES) {
            if (v.uiAction == uiAction && v.deviceSide == deviceSide) {
                return v;
            }
        }
        return NONE;
    }

    public TouchAction getUiAction() {
        return uiAction;
    }

    public int getValue() {
        return value;
    }
}
