package camera;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The capture sessions that are open; a session leaves the set when it is closed.
 */
public final class SessionRepository {
    public final Object lock = new Object();
    public final Set<SynchronizedSession> sessions = new LinkedHashSet<>();

    public void onSessionClosed(SynchronizedSession session) {
        synchronized (lock) {
            sessions.remove(session);
        }
    }
}
