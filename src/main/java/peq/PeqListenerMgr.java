/*
 * Fans PEQ events out to every registered PeqResultHandler through one process-wide instance,
 * which the first PeqManager constructor creates under class_lock. Each dispatch method walks the
 * listener map while holding this object's monitor. PeqManager.destroy clears the map under the
 * same monitor, so a clear waits for any dispatch in progress, and a dispatch waits for a clear.
 */
package peq;

import app.control.PeqResultHandler;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.EqSetting;
import model.PeqHeader;

public final class PeqListenerMgr {
    /**
     * Created by the first PeqManager constructor that finds it null; later managers reuse it.
     */
    public static PeqListenerMgr instance;
    public static final Object class_lock = new Object();
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Keyed by listener name, and iterated in no fixed order, so handlers are called in no set
     * sequence.
     */
    public final ConcurrentHashMap<String, PeqResultHandler> listeners = new ConcurrentHashMap<>();
    /** The same map as listeners */
    public final ConcurrentHashMap<String, PeqResultHandler> listenerMap = listeners;

    /**
     * Calls onActionCompleted with the operation on each handler in turn, on the calling thread; a
     * handler that throws ends the loop for the handlers not yet reached.
     */
    public final void dispatchStart(PeqOperation operation) {
        synchronized (this) {
            Iterator iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, PeqResultHandler> entry = (Map.Entry)iterator.next();
                PeqResultHandler listener = entry.getValue();
                listener.onActionCompleted(operation);
            }

        }
    }

    /**
     * Calls onActionError on each handler; PeqManager.replacePeqSetting uses it to report a
     * failure while queuing.
     */
    public final void dispatchEnd(PeqOperation operation) {
        synchronized (this) {
            Iterator iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, PeqResultHandler> entry = (Map.Entry)iterator.next();
                PeqResultHandler listener = entry.getValue();
                listener.onActionError(operation);
            }

        }
    }

    public final void dispatchEqSetting(EqSetting eqSetting) {
        synchronized (this) {
            Iterator iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, PeqResultHandler> entry = (Map.Entry)iterator.next();
                PeqResultHandler listener = entry.getValue();
                listener.onLoadPeqUiData(eqSetting);
            }

        }
    }

    public final void dispatchUiData(PeqHeader peqHeader) {
        synchronized (this) {
            Iterator iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, PeqResultHandler> entry = (Map.Entry)iterator.next();
                PeqResultHandler listener = entry.getValue();
                listener.onLoadPeqUiExtData(peqHeader);
            }

        }
    }

    /**
     * Passes the text to onResponseTimeout on each handler; the inner loop skips null entries and
     * returns once the iterator is exhausted.
     */
    public final void dispatchMessage(String log) {
        synchronized (this) {
            Iterator iterator = this.listeners.entrySet().iterator();

            while(true) {
                Map.Entry entry;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    entry = (Map.Entry)iterator.next();
                } while(entry == null);

                PeqResultHandler listener = (PeqResultHandler)entry.getValue();
                listener.onResponseTimeout(log);
            }
        }
    }
}
