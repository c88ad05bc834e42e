/*
 * Bluetooth button codes; lookup matches each constant's code, not its ordinal, so BT_RECALL
 * (0x01) is found though declared after BT_PLAY_OR_PAUSE (0x07).
 */
package control;

public enum BluetoothButton {
    BT_NONE(0x00),
    BT_PREVIOUS_SONG(0x03),
    BT_NEXT_SONG(0x04),
    BT_INCREASE_VOLUME(0x05),
    BT_DECREASE_VOLUME(0x06),

    BT_PLAY_OR_PAUSE(0x07),
    BT_RECALL(0x01),

    BT_VOICE_ASSISTANT(0x02),
    BT_GAME_MODE(0x08),
    BT_ANC_OR_PASS(0x09),
    BT_SPACE(0x0a);

    private static final BluetoothButton[] VALUES = values();
    private final int value;

    BluetoothButton(int value) {
        this.value = value;
    }

    /**
     * Scans the cached array in declaration order; any code with no constant, such as 0x0b, gives
     * BT_NONE rather than null.
     */
    public static BluetoothButton valueOf(int value) {
        for (BluetoothButton v : VALUES) {
            if (v.value == value) {
                return v;
            }
        }
        return BT_NONE;
    }

    public int getValue() {
        return value;
    }
}
