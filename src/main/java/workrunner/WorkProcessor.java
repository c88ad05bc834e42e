package workrunner;

import java.util.HashMap;
import java.util.Map;

/** Keeps the running work sessions by work id; lock guards the map. */
public final class WorkProcessor {
    public final Object lock = new Object();
    private final Map<String, DeviceSession> sessions = new HashMap<>();

    public void start(DeviceSession session) {
        synchronized (lock) {
            sessions.put(session.workSpec.id, session);
        }
    }

    /** The running session of this work id, or null. Callers hold lock. */
    public DeviceSession getSession(String workSpecId) {
        return sessions.get(workSpecId);
    }

    void onSessionFinished(DeviceSession session) {
        synchronized (lock) {
            sessions.remove(session.workSpec.id);
        }
    }
}
