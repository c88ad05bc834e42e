/*
 * Sends queued tasks one at a time through the host's sendData, choosing among three priority
 * queues by weights so that waiting queues gain ground. A Low task frees the slot as soon as it is
 * sent. A High or Middle task keeps the slot until unlock, cancelByLockerKey, a same-key High
 * enqueue or the 20000 ms TimeoutTask clears it. Every change to `current` and `timeoutTimer`
 * happens under `lock`, and whoever clears the slot calls dispatchNext again.
 */
package host;

import com.lorvevel.liblogger.LorvevelLogger;

import callback2.HostRef;

import link.Priority;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TxScheduler {

    public LorvevelLogger logger = LorvevelLogger.getInstance();

    public final ConcurrentLinkedQueue<HostScheduleTask> highQueue
            = new ConcurrentLinkedQueue<>();

    public final ConcurrentLinkedQueue<HostScheduleTask> middleQueue
            = new ConcurrentLinkedQueue<>();

    public final ConcurrentLinkedQueue<HostScheduleTask> lowQueue
            = new ConcurrentLinkedQueue<>();

    /**
     * While non-null, dispatchNext sends nothing.
     */
    public HostScheduleTask current;
    /**
     * Replaced on each High or Middle dispatch after the old one is cancelled.
     */
    public Timer timeoutTimer;

    public final Object lock = new Object();

    /**
     * The chosen queue resets to its base weight (10, 5 or 1). Each non-empty queue passed over
     * gains 5 for high and 1 for middle or low.
     */
    public int highWeight = 10;
    public int middleWeight = 5;
    public int lowWeight = 1;

    public final HostRef hostRef;
    public TxScheduler(HostRef hostRef) {
       this.hostRef = hostRef;
    }

    public final void dispatchNext() {
        synchronized (this.lock) {
            if (this.current != null) {
                logger.d("LorvevelTxScheduler", "state = mCurrentTxData is not null");
                return;
            }else {
                // Example: with high and low both waiting from 10 and 1, high wins ten times while
                // low climbs to 11. Then high's 10 loses, low is sent, high rises to 15 and low
                // resets to 1, so one Low task goes out per ten High tasks.
                if (!this.highQueue.isEmpty() && this.highWeight >= this.middleWeight && this.highWeight >= this.lowWeight) {
                    this.current = this.highQueue.poll();
                    this.highWeight = 10;
                    if (!this.middleQueue.isEmpty()) {
                        this.middleWeight++;
                    }
                    if (!this.lowQueue.isEmpty()) {
                        this.lowWeight++;
                    }
                } else if (!this.middleQueue.isEmpty() && (this.lowQueue.isEmpty() || ((this.highQueue.isEmpty() || this.middleWeight >= this.highWeight) && this.middleWeight >= this.lowWeight))) {
                    this.current = this.middleQueue.poll();
                    if (!this.highQueue.isEmpty()) {
                        this.highWeight += 5;
                    }
                    this.middleWeight = 5;
                    if (!this.lowQueue.isEmpty()) {
                        this.lowWeight++;
                    }
                } else if (!this.lowQueue.isEmpty()) {
                    this.current = this.lowQueue.poll();
                    if (!this.highQueue.isEmpty()) {
                        this.highWeight += 5;
                    }
                    if (!this.middleQueue.isEmpty()) {
                        this.middleWeight++;
                    }
                    this.lowWeight = 1;
                }
                HostScheduleTask t = this.current;
                if (t != null) {
                    byte[] data = t.getData();
                    if (data != null) {
                        ((DeviceConnection) hostRef.host).sendData(data);
                        // A Low task waits for no reply, so its slot is freed at once and no timer
                        // is armed.
                        if (this.current.getPriority() == Priority.Low) {
                            this.current = null;
                        } else {
                            Timer timer = this.timeoutTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            this.timeoutTimer = new Timer();
                            this.timeoutTimer.schedule(new TimeoutTask(TxScheduler.this), 20000);
                        }
                    } else {
                        this.logger.d("LorvevelTxScheduler", "state = txData is null");

                        this.current = null;
                    }
                }
                // A freed slot with work left is retried on a new type-0 TaskThread instead of by
                // recursion. A run of Low tasks therefore drains one per thread, each after a 1 ms
                // pause.
                if (this.current == null && (!this.highQueue.isEmpty() || !this.middleQueue.isEmpty() || !this.lowQueue.isEmpty())) {
                    new TaskThread(0,this).start();
                }
            }
        }

    }

}
