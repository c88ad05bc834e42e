package connection;

/** Why a device link failed, as told to connection listeners. */
public enum ConnectionError {
    RECONNECTION_TIME_OUT
}
