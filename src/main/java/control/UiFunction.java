/*
 * Function codes used by the UI, 0x00 to 0x07 without gaps; ButtonFunction translates them to and
 * from firmware codes.
 */
package control;

/**
 * UI展示的功能项 与固件定义的枚举命令值进行映射
 */
public enum UiFunction {
    NONE(0x00),
    PLAY_OR_PAUSE(0x01),
    PREVIOUS_SONG(0x02),
    NEXT_SONG(0x03),
    INCREASE_VOLUME(0x04),
    DECREASE_VOLUME(0x05),
    VOICE_ASSISTANT(0x06),
    GAME_MODE(0x07);

    private static final UiFunction[] VALUES = values();
    private final int value;

    UiFunction(int value) {
        this.value = value;
    }

    /**
     * Any code above 0x07, or any negative code, gives NONE.
     */
    public static UiFunction valueOf(int value) {
        for (UiFunction v : VALUES) {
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
