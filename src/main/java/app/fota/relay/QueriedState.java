package app.fota.relay;

/**
 * One entry of a queried FOTA state: a status byte and a two-byte state.
 */
public final class QueriedState {
    /**
     * This is always two bytes; QueryStateRelay reads both only when status is 0xFF.
     */
    public final byte[] state = new byte[2];
    public byte status;
}
