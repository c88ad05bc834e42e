/*
 * Base for SDK controls that share one static list of device listeners across every instance.
 * Register and unregister add or drop a listener without duplicates. The two notify methods log
 * the status code and message, then call onChanged or onRead on each listener in registration
 * order. Subclasses state through acceptsMessage which flow requests they take.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelBaseControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class SdkBaseControl implements LorvevelBaseControl {
    /**
     * Static, so a listener registered through any control hears events raised by every control;
     * each access locks the list itself.
     */
    public static final LinkedList gDeviceListenerList = new LinkedList();
    public final LorvevelLogger logger = LorvevelLogger.getInstance();

    public abstract boolean acceptsMessage(FlowRequest request);

    @Override
    public final void registerGlobalListener(LorvevelDeviceListener listener) {
        this.logger.d("SDKBaseControl", "function = registerGlobalListener");
        synchronized (gDeviceListenerList) {
            if (!gDeviceListenerList.contains(listener)) {
                this.logger.d("SDKBaseControl", "state = gDeviceListenerList.add()");
                gDeviceListenerList.add(listener);
                this.logger.d("SDKBaseControl", "variable = gDeviceListenerList size: " + gDeviceListenerList.size());
            }
        }
    }

    @Override
    public final void unregisterGlobalListener(LorvevelDeviceListener listener) {
        this.logger.d("SDKBaseControl", "function = unregisterGlobalListener");
        synchronized (gDeviceListenerList) {
            if (gDeviceListenerList.contains(listener)) {
                this.logger.d("SDKBaseControl", "state = gDeviceListenerList.remove()");
                gDeviceListenerList.remove(listener);
                this.logger.d("SDKBaseControl", "variable = gDeviceListenerList size: " + gDeviceListenerList.size());
            }
        }
    }

    /**
     * Listeners run while the list lock is held. A listener that unregisters on the same thread
     * re-enters the monitor and changes the list; iteration runs over a copy of the list, so the
     * remaining listeners are still notified.
     */
    public final void notifyGlobalChanged(LorvevelStatusCode statusCode, LorvevelBaseMsg baseMsg) {
        this.logger.d("SDKBaseControl", "function = onGlobalChanged");
        synchronized (gDeviceListenerList) {
            this.logger.d("SDKBaseControl", "variable = code: " + statusCode.getDescription());
            // baseMsg may be null; then only the code is logged, and listeners receive null as the
            // message.
            if (baseMsg != null) {
                this.logger.d("SDKBaseControl", "variable = msg: " + baseMsg.getMsgID().getCmdName());
                this.logger.d("SDKBaseControl", "variable = isPush: " + baseMsg.isPush());
            }
            Iterator it = new LinkedList(gDeviceListenerList).iterator();
            while (it.hasNext()) {
                ((LorvevelDeviceListener) it.next()).onChanged(statusCode, baseMsg);
            }
        }
    }

    /**
     * Works like notifyGlobalChanged but calls onRead and does not log the push flag. The copy
     * again lets a listener unregister during delivery without cutting the round short.
     */
    public final void notifyGlobalRead(LorvevelStatusCode statusCode, LorvevelBaseMsg baseMsg) {
        this.logger.d("SDKBaseControl", "function = onGlobalRead");
        synchronized (gDeviceListenerList) {
            this.logger.d("SDKBaseControl", "variable = code: " + statusCode.getDescription());
            if (baseMsg != null) {
                this.logger.d("SDKBaseControl", "variable = msg: " + baseMsg.getMsgID().getCmdName());
            }
            Iterator it = new LinkedList(gDeviceListenerList).iterator();
            while (it.hasNext()) {
                ((LorvevelDeviceListener) it.next()).onRead(statusCode, baseMsg);
            }
        }
    }
}
