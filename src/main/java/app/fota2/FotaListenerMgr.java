/*
 * Fans FOTA events out to every listener registered in a concurrent map, one notify method per
 * event kind. Each method walks the map's values and skips null entries. Errors reach listeners as
 * enum ordinals rather than enum values.
 */
package app.fota2;

import com.lorvevel.liblogger.LorvevelLogger;

import fota.AgentCommand;
import fota.FotaCommand;
import fota.FotaStatus2;
import app.device.DeviceRole2;
import app.firmware.FlashState;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class FotaListenerMgr {
    public final LorvevelLogger logger;
    /**
     * Listeners are keyed by string. Iterating a ConcurrentHashMap does not throw if the map
     * changes mid-loop, but a listener added during a notify may or may not be called.
     */
    public final ConcurrentHashMap<String, FotaListener> listeners;
    /**
     * This is one lock object for the whole class, created once when the class loads.
     */
    public static final Object lock;
    public static FotaListenerMgr instance;

    static {
        lock = new Object();
    }

    public FotaListenerMgr() {
        super();
        this.logger = LorvevelLogger.getInstance();
        this.listeners = new ConcurrentHashMap<>();
    }

    public final void notifyError(AgentCommand sender, FotaStatus2 status) {
        // The enum name serves as the log title, so FotaStatus2.INTERRUPTED logs
        // "notifyAppListenerError: INTERRUPTED".
        notifyErrorDetail(sender, status, status.name());
    }

    public final void notifyErrorDetail(AgentCommand sender, FotaStatus2 status, String title) {
        String New = "notifyAppListenerError: " + title;
        this.logger.d("Airoha1562FotaListenerMgr", New);
        Iterator iterator = this.listeners.values().iterator();
        while(iterator.hasNext()) {
            FotaListener listener = (FotaListener)iterator.next();
            if(listener != null) {
                // Because ordinals are passed, the numbers listeners see depend on enum
                // declaration order, and reordering the constants changes them.
                listener.onError(sender.ordinal(), status.ordinal());
            }
        }
    }

    /** Tells every listener the file system (ROFS) version read from an earbud. */
    public final void notifyRofsVersion(DeviceRole2 role, String version) {
        logger.d("Airoha1562FotaMgr", "notifyRofsVersion: " + role + " " + version);
        for (Object listener : listeners.values()) {
            if (listener != null) {
                ((FotaListener) listener).onRofsVersion(role, version);
            }
        }
    }

    public final void notifyAction(FotaCommand action) {
        String New = "notifySingleAction: " + action;
        this.logger.d("Airoha1562FotaListenerMgr", New);
        Iterator iterator = this.listeners.values().iterator();
        while(iterator.hasNext()) {
            FotaListener listener = (FotaListener)iterator.next();
            if(listener != null) {
                listener.onAction(action);
            }
        }

        // The shared static flag is cleared once every listener has been told. DelayedCmdTask also
        // clears it when the retry limit is hit.
        if(FlashState.needNotify) {
            FlashState.needNotify = false;
        }
    }

    /**
     * Unlike the other notify methods, this one logs nothing.
     */
    public final void notifyCommand(DeviceRole2 role, String command) {
        Iterator iterator = this.listeners.values().iterator();
        while(iterator.hasNext()) {
            FotaListener listener = (FotaListener)iterator.next();
            if(listener != null) {
                listener.onCommand(role, command);
            }
        }
    }
}
