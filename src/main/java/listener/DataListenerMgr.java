package listener;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The named packet listeners of one host (name to host.HostPacketListener). Callers lock on
 * this object around a check and change.
 */
public final class DataListenerMgr {
    public final int kind;
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    public Object logger = LorvevelLogger.getInstance();

    public DataListenerMgr(int kind) {
        this.kind = kind;
    }
}
