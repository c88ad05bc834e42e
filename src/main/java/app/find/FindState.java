package app.find;

/**
 * Find-my-earbud state of one side, as the device reports it in one byte.
 */
public enum FindState {
    OFF,
    RINGING,
    UNKNOWN;

    /**
     * 0 is off, 1 is ringing; any other byte is unknown.
     */
    public static FindState valueOf(byte state) {
        switch (state) {
            case 0:
                return OFF;
            case 1:
                return RINGING;
            default:
                return UNKNOWN;
        }
    }
}
