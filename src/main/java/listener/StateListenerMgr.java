package listener;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.HostCallback;

/**
 * The named state listeners of one host (name to host.HostCallback). Callers lock on this
 * object around a check and change.
 */
public final class StateListenerMgr {
    public final int kind;
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    public Object logger = LorvevelLogger.getInstance();

    public StateListenerMgr(int kind) {
        this.kind = kind;
    }

    /**
     * Tells every listener that the link failed with this error number.
     */
    public final synchronized void connectionError(int errno) {
        ((LorvevelLogger) logger).d("HostStateListenerMgr", "function = onHostError(" + errno + ")");
        for (Object entry : listeners.entrySet()) {
            ((HostCallback) ((Map.Entry) entry).getValue()).onHostError(errno);
        }
    }
}
