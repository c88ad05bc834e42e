/*
 * The timeout action that TxScheduler arms 20000 ms after sending a Middle or High task. When it
 * fires, it passes the task still holding the send slot to every data listener, clears the slot
 * under the scheduler's lock and starts the next dispatch. Because the slot is freed here, a task
 * whose reply never comes cannot block the queues. The host is reached through `hostRef.host`,
 * cast to DeviceConnection.
 */
package host;

import com.lorvevel.liblogger.LorvevelLogger;

import callback2.HostRef;

import listener.DataListenerMgr;

import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public final class TimeoutTask extends TimerTask {
    public final TxScheduler scheduler;
    public TimeoutTask(TxScheduler scheduler) {
        this.scheduler = scheduler;
    }
    @Override
    public final void run() {
        this.scheduler.logger.d("LorvevelTxScheduler", "state = TimeoutTask()");
        TxScheduler sched = this.scheduler;
        HostRef hostRef = sched.hostRef;
        // Read without the scheduler's lock, so listeners receive whatever task holds the slot at
        // this moment.
        HostScheduleTask task = sched.current;
        ((DeviceConnection) hostRef.host).logger.d("AbstractHost", "function = onScheduleTimeout");
        DataListenerMgr dataListeners = ((DeviceConnection) hostRef.host).dataListeners;
        ((LorvevelLogger) dataListeners.logger).d("HostDataListenerMgr", "function = onHostScheduleTimeout()");
        // Holding the manager's monitor keeps adds and removes from changing the map during the
        // broadcast.
        synchronized (dataListeners) {
            for (Map.Entry entry : (Set<Map.Entry>) dataListeners.listeners.entrySet()) {
                ((HostPacketListener) entry.getValue()).onHostScheduleTimeout(task);
            }
        }
        synchronized (this.scheduler.lock) {
            this.scheduler.current = null;
        }
        this.scheduler.dispatchNext();
    }
}
