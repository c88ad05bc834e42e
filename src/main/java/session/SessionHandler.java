package session;

import connection.ConnectionError;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A session that follows the link: stateHolder.h holds the link state, set before onConnected /
 * onDisconnected run, so they read the new state.
 */
public abstract class SessionHandler extends SessionBase {
    /** Holds the current link state in h. */
    public static final class StateHolder {
        public final AtomicReference h = new AtomicReference();
    }

    public final StateHolder stateHolder = new StateHolder();

    public abstract void onConnected();

    public abstract void onError(ConnectionError error);
}
