/*
 * 3D sound modes, coded 0x01 and 0x02.
 */
package control;

/**
 * 3D音效模式
 */
public enum SpatialMode {
    NORMAL(0x01),
    SPACE(0x02);

    private final int value;

    SpatialMode(int value) {
        this.value = value;
    }

    /**
     * Unlike SoundMode, the fallback is SPACE, not the first constant: 0 returns SPACE.
     */
    public static SpatialMode valueOf(int value) {
        for (SpatialMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return SPACE;
    }

    public int getValue() {
        return value;
    }
}
