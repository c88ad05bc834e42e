package packet;

/**
 * The status byte of a GAIA v1/v2 acknowledgement, and of a GAIA v3 response.
 */
public enum Status implements app.protocol.StatusType {
    SUCCESS(0),
    NOT_SUPPORTED(1),
    NOT_AUTHENTICATED(2),
    INSUFFICIENT_RESOURCES(3),
    AUTHENTICATING(4),
    INVALID_PARAMETER(5),
    INCORRECT_STATE(6),
    IN_PROGRESS(7),
    /** The packet carries no status, or one not listed here. */
    NO_STATUS(-1);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static Status valueOf(int value) {
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NO_STATUS;
    }
}
