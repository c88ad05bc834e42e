/*
 * LED effect modes: off, steady on, flashing.
 */
package control;

/**
 * 灯效模式
 */
public enum LedMode {
    SHUT(0),        //熄灭
    QUANTITY(1),    //常亮
    FLICKER(2);     //闪烁

    private final int value;

    LedMode(int value) {
        this.value = value;
    }

    /**
     * Calls values(), which builds a new array on every call; unknown codes such as 3 give SHUT.
     */
    public static LedMode valueOf(int value) {
        for (LedMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return SHUT;
    }

    public int getValue() {
        return value;
    }
}
