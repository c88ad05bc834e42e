/*
 * Generic on/off flag shared by settings.
 */
package control;

/**
 * 开关，通用的开和关
 */
public enum Toggle {
    ON(0x01),
    OFF(0x00);

    private final int value;

    Toggle(int value) {
        this.value = value;
    }

    /**
     * Only 0x01 reads as ON; every other value, such as 2, reads as OFF.
     */
    public static Toggle valueOf(int value) {
        for (Toggle v : values()) {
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
