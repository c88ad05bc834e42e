/*
 * Sound effect modes, coded from 0x01 upward.
 */
package control;

/**
 * 设置音效模式
 */

public enum SoundMode {
    NORMAL(0x01),
    GAME(0x02);

    private final int value;

    SoundMode(int value) {
        this.value = value;
    }

    /**
     * There is no code 0, so 0 and any other unknown value read as NORMAL.
     */
    public static SoundMode valueOf(int value) {
        for (SoundMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return NORMAL;
    }

    public int getValue() {
        return value;
    }
}
