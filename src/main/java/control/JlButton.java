/*
 * Button function codes looked up by value; 0x0B has no constant and falls back to JL_NONE.
 */
package control;

public enum JlButton {
    JL_NONE(0x00),
    JL_PREVIOUS_SONG(0x03),
    JL_NEXT_SONG(0x04),
    JL_PLAY_OR_PAUSE(0x05),

    JL_ANSWER(0x06),
    JL_HANG_UP(0x07),
    JL_CALLBACK(0x08),

    JL_INCREASE_VOLUME(0x09),
    JL_DECREASE_VOLUME(0x0A),

    JL_VOICE_ASSISTANT(0x0C),

    JL_WORK_MODE(0x0d),
    JL_ANC_SWITCH(0xFF);

    private static final JlButton[] VALUES = values();
    private final int value;

    JlButton(int value) {
        this.value = value;
    }

    /**
     * Codes are compared as ints, so a signed byte 0xFF passed unmasked arrives as -1 and misses
     * JL_ANC_SWITCH; mask it with 0xFF first.
     */
    public static JlButton valueOf(int value) {
        for (JlButton v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return JL_NONE;
    }

    public int getValue() {
        return value;
    }
}
