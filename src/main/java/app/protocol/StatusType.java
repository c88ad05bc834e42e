package app.protocol;

/**
 * The status that opens the payload of a GAIA v3 response (first byte): the statuses of
 * packet.Status, which is the one list of them.
 */
public interface StatusType {
    int getValue();

    static StatusType valueOf(int value) {
        return packet.Status.valueOf(value);
    }
}
