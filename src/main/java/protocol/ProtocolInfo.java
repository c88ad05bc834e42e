package protocol;

/**
 * Transport facts the earbud reports: the protocol version, the largest and the best payload
 * sizes in each direction, and the flow control.
 */
public enum ProtocolInfo {
    PROTOCOL_VERSION,
    MAX_TX_PAYLOAD,
    MAX_RX_PAYLOAD,
    OPTIMUM_RX_PAYLOAD,
    OPTIMUM_TX_PAYLOAD,
    TX_FLOW_CONTROL,
    RX_FLOW_CONTROL
}
