/*
 * Pairs each firmware button-function code with the UiFunction shown in the UI, and looks up in
 * either direction. The two code sets differ: PLAY_OR_PAUSE is 0x08 here but
 * UiFunction.PLAY_OR_PAUSE is 0x01, so convert through the enums and never copy the int across.
 */
package control;

public enum ButtonFunction {
    NONE(0x00,  UiFunction.NONE),
    PREVIOUS_SONG(0x07, UiFunction.PREVIOUS_SONG),
    NEXT_SONG(0x06, UiFunction.NEXT_SONG),
    PLAY_OR_PAUSE(0x08, UiFunction.PLAY_OR_PAUSE),
    INCREASE_VOLUME(0x01, UiFunction.INCREASE_VOLUME),
    DECREASE_VOLUME(0x02, UiFunction.DECREASE_VOLUME),
    VOICE_ASSISTANT(0xA0, UiFunction.VOICE_ASSISTANT),
    GAME_MODE(0x03, UiFunction.GAME_MODE);

    private static final ButtonFunction[] VALUES = values();
    private final int value;
    private final UiFunction uiFunction;

    ButtonFunction(int value, UiFunction uiFunction) {
        this.value = value;
        this.uiFunction = uiFunction;
    }

    public static ButtonFunction valueOf(int value) {
        for (ButtonFunction v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return NONE;
    }

    /**
     * Each UiFunction appears on exactly one constant, so the match is unique; null or no match
     * gives NONE.
     */
    public static ButtonFunction valueOf(UiFunction uiFunction) {
        for (ButtonFunction v : VALUES) {
            if (v.uiFunction == uiFunction) {
                return v;
            }
        }
        return NONE;
    }

    public UiFunction getUiFunction() {
        return uiFunction;
    }

    public int getValue() {
        return value;
    }
}
