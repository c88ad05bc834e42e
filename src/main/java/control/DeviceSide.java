/*
 * Earbud side codes, where 0x00 stands for both sides.
 */
package control;

public enum DeviceSide {
    LEFT(0x01),
    RIGHT(0x02),
    ALL(0X00);

    private static final DeviceSide[] VALUES = values();
    private final int value;

    DeviceSide(int value) {
        this.value = value;
    }

    /**
     * Unknown codes also map to ALL, so 3 reads the same as 0x00.
     */
    public static DeviceSide valueOf(int value) {
        for (DeviceSide v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return ALL;
    }

    public int getValue() {
        return value;
    }
}
