package app.protocol;

/**
 * The status that opens the payload of a GAIA v3 response (first byte; -1 when it is empty).
 */
public enum StatusType {
    SUCCESS(0),
    NOT_SUPPORTED(1),
    NOT_AUTHENTICATED(2),
    INSUFFICIENT_RESOURCES(3),
    AUTHENTICATING(4),
    INVALID_PARAMETER(5),
    INCORRECT_STATE(6),
    IN_PROGRESS(7),
    /** No status byte, or a value not listed here. */
    UNKNOWN(-1);

    private final int value;

    StatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static StatusType valueOf(int value) {
        for (StatusType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
