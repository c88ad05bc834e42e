package session;

/**
 * Subscriber to link states and errors; kind picks the target: 0 a SessionHandler, 1 a
 * ChannelSession, 2 a ChannelState, 3 the QTIL manager (y_2), 4 a ConnectionRequest, any other
 * an UpgradeManager.
 */
public final class ConnectionListener {
    public final int kind;
    public final Object target;

    public ConnectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
