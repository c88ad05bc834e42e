/*
 * Handles the expiry of a manager's wait for a device response by either retrying the in-flight
 * stage or abandoning it. Kinds 0, 2, 4 and 5 share one sequence. Each resets its timeout value to
 * 2000, takes the stage lock at once or within 5 s, drops the timer reference and calls retry() on
 * the current stage. Only a false result clears the pending queue under the manager's monitor,
 * drops the stage, releases the transport key and notifies listeners. Kind 3 works under the stage
 * queue's monitor instead of a lock, kind 1 sends a ping instead of retrying, and every other kind
 * resets PEQ state.
 */
package app.lorrodor;

import com.lorvevel.liblogger.LorvevelLogger;

import app.command.BaseStage;
import app.mmi2.DeviceSettings;
import app.mmi.MmiStage;
import lorvevel.anc.stage.BaseAncStage;
import mmi.MmiManager;
import peq.PeqManager;
import mmi.Mmi1568Manager;
import app.flow.FlowController;
import fota.core.FotaStage;
import fota.core.FotaTask;
import lorvevel.fota.manager.DualFotaManager;
import lorvevel.fota.manager.FotaErrorCode;
import fota.tws.TwsPingStage;

import java.util.Collection;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs when a manager's response wait expires. The value of kind decides what target is cast to: 0
 * AncManager, 1 DualFotaManager (ping), 2 MmiManager, 3 lorvevel.mmi.MmiManager, 4 Mmi1568Manager, 5
 * FlowController, and any other value PeqManager.
 */
public final class ResponseTimeoutTask extends TimerTask {
    // Selects which manager's response timeout this task handles.
    public final int kind;
    /**
     * Must be an instance of the class that the kind selects. The casts in run sit outside any
     * try, so a mismatch throws ClassCastException out of run.
     */
    public final Object target;

    public ResponseTimeoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles kind 5. The retry/give-up sequence matches kinds 0, 2 and 4, but uses the
     * FlowController fields and the "LorvevelMMI158x" tag.
     */
    private void handleMmiTimeout() {
        Object ctl = target;
        FlowController fc = (FlowController) ctl;
        fc.logger.d("AirohaMmiMgr158x", "RspTimeoutTask()");
        // Restored to 2000 before anything else, as the other lock-based kinds do with their own
        // timeout fields.
        fc.rspTimeoutMs = 2000;
        boolean locked = false;
        try {
            // The first tryLock returns at once; if the lock is held, the second waits up to 5 s.
            // If both fail, the stage, queue and transport stay as they are. An interrupt during
            // the wait goes to the catch.
            if (fc.stageLock.tryLock()
                    || fc.stageLock.tryLock(5000L, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                // Records ownership so that finally unlocks only a lock this task took; unlocking
                // a ReentrantLock that is not held throws IllegalMonitorStateException.
                locked = true;
                fc.rspTimer = null;
                if (fc.currentStage != null) {
                    DeviceSettings ds = (DeviceSettings) fc.currentStage;
                    // The tag is read while the stage is still set because it is passed to
                    // notifyStopped after currentStage is nulled.
                    String tag = ds.tag;
                    fc.logger.d("AirohaMmiMgr158x", tag + ": RspTimeoutTask");
                    // A true result from retry() ends the handling here and leaves the stage,
                    // queue and transport unchanged; only false abandons the stage.
                    if (!ds.retry()) {
                        synchronized (fc) {
                            // Pending stages are discarded along with the abandoned one.
                            ConcurrentLinkedQueue queue = fc.stageQueue;
                            if (queue != null) {
                                queue.clear();
                            }
                        }
                        ((DeviceSettings) fc.currentStage).getClass();
                        fc.currentStage = null;
                        fc.transport.unlock("AirohaMMI158x");
                        // retryStopped selects the notification: notifyStopped with the stage tag
                        // when set, notifyResponseTimeout otherwise.
                        if (fc.retryStopped) {
                            fc.logger.d("AirohaMmiMgr158x", "doRetry() return false, stop");
                            fc.logger.d("AirohaMmiMgr158x",
                                    "gLorvevelMmiListenerMgr.onStopped()");
                            fc.listenerMgr.notifyStopped(tag);
                        } else {
                            fc.logger.d("AirohaMmiMgr158x",
                                    "gLorvevelMmiListenerMgr.onResponseTimeout()");
                            fc.listenerMgr.notifyResponseTimeout();
                        }
                    }
                } else {
                    // With no stage in flight, only the transport key is released and no listener
                    // is called.
                    fc.currentStage = null;
                    fc.transport.unlock("AirohaMMI158x");
                }
            }
        } catch (Exception e) {
            fc.logger.e(e);
        } finally {
            if (locked) {
                fc.stageLock.unlock();
            }
        }
    }

    /**
     * Runs for every kind other than 0 to 5. It takes queueLock rather than a stage lock and
     * leaves the timeout value alone. When the stage gives up, it clears currentOp, drops the
     * stage, resets peqData and passes the tag to dispatchMessage instead of sending a stopped or
     * timeout notification.
     */
    private void handlePeqTimeout() {
        PeqManager mgr = (PeqManager) target;
        mgr.logger.d("LorvevelPeqMgr", "RspTimeoutTask()");
        boolean locked = false;
        try {
            if (mgr.queueLock.tryLock()
                    || mgr.queueLock.tryLock(
                    5000L, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                locked = true;
                mgr.rspTimer = null;
                if (mgr.peqData.currentStage == null) {
                    mgr.host.unlock("LorvevelPEQ");
                    // Returning inside try still runs finally, so the lock is released on this
                    // path and on the retry path below.
                    return;
                }
                if (mgr.peqData.currentStage.retry()) {
                    return;
                }
                // The tag is captured before currentStage is cleared because dispatchMessage
                // receives it after the transport key is released.
                String mTag = mgr.peqData.currentStage.tag;
                mgr.logger.d("LorvevelPeqMgr", mTag + ": RspTimeoutTask");
                mgr.currentOp = null;
                mgr.peqData.currentStage = null;
                mgr.peqData.reset();
                mgr.host.unlock("LorvevelPEQ");
                mgr.listenerMgr.dispatchMessage(mTag);
            }
        } catch (Exception exception) {
            mgr.logger.e(exception);
        } finally {
            if (locked) {
                mgr.queueLock.unlock();
            }
        }
    }

    /**
     * Dispatches on kind, and each case returns, so only one handler runs per expiry.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AncManager mgr = (AncManager) target;
                mgr.logger.d("LorvevelAncMgr", "RspTimeoutTask()");
                mgr.timeoutMs = 2000;
                boolean locked0 = false;
                try {
                    if (mgr.stageLock.tryLock()
                            || mgr.stageLock.tryLock(5000L, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                        locked0 = true;
                        // The expired timer reference is dropped under stageLock, so a later
                        // stopResponseTimer skips cancelling the Timer.
                        mgr.responseTimer = null;
                        if (mgr.currentStage == null) {
                            // The assignment changes nothing. This branch only frees the
                            // "LorvevelANC" tag.
                            mgr.currentStage = null;
                            mgr.transport.unlock("LorvevelANC");
                        } else {
                            // Read before currentStage is nulled so that notifyStopped can still
                            // receive it.
                            String tag = ((BaseAncStage) mgr.currentStage).logTag;
                            mgr.logger.d("LorvevelAncMgr", tag + ": RspTimeoutTask");
                            // When retry() returns true, the stage stays current and nothing else
                            // changes.
                            if (!((BaseAncStage) mgr.currentStage).retry()) {
                                synchronized (mgr) {
                                    ConcurrentLinkedQueue queue = mgr.stageQueue;
                                    if (queue != null) {
                                        queue.clear();
                                    }
                                }
                                mgr.currentStage.getClass();
                                mgr.currentStage = null;
                                mgr.transport.unlock("LorvevelANC");
                                // retryStopped picks between notifyStopped with the tag and
                                // onResponseTimeout on the listeners.
                                if (mgr.retryStopped) {
                                    mgr.logger.d("LorvevelAncMgr", "doRetry() return false, stop");
                                    mgr.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onStopped()");
                                    mgr.listenerMgr.notifyStopped(tag);
                                } else {
                                    mgr.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onResponseTimeout()");
                                    // Unlike the other kinds, listeners are called one by one
                                    // here, with null entries skipped, instead of through a
                                    // listener manager method.
                                    for (AncListener listener
                                            : mgr.listenerMgr.listeners.values()) {
                                        if (listener != null) {
                                            listener.onResponseTimeout();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    mgr.logger.e(e);
                } finally {
                    if (locked0) {
                        mgr.stageLock.unlock();
                    }
                }
                return;

            case 1:
                DualFotaManager fm = (DualFotaManager) target;
                String tag = DualFotaManager.logTag;
                LorvevelLogger log = fm.logger;
                log.d(tag, "function = sendPingReq()");
                // A lost connection ends the ping task through onCommitStarted without counting a
                // missed response.
                if (!fm.connection.isConnected()) {
                    log.d(DualFotaManager.logTag, "error = Device is disconnected, so stop the ping task");
                    fm.onCommitStarted();
                    return;
                }
                // Gives up after more than three unanswered pings.
                int noResp = TwsPingStage.pingCounter.addAndGet(1);
                // pingCounter is a static counter reached through TwsPingStage. For example, at 3
                // it becomes 4, 4 > 3 holds, the log reports 3 missed pings, and PING_FAIL follows
                // onCommitStarted. At 2 it becomes 3 and a new ping is sent.
                if (noResp > 3L) {
                    log.d(DualFotaManager.logTag, "error = the No Resp Count of Ping: "
                            + (noResp - 1) + " is out of limit");
                    fm.onCommitStarted();
                    fm.notifyError(FotaErrorCode.PING_FAIL);
                    return;
                }
                // Any running stage is stopped before the queue is renewed, and then one ping
                // stage is offered and polled.
                FotaTask ft = fm.currentStage;
                if (ft != null) {
                    ((FotaStage) ft).stop();
                }
                fm.renewStageQueue2();
                // longPacketMode selects the stage's byte argument: 1 when set, 0 otherwise.
                if (fm.longPacketMode) {
                    fm.stageQueue.offer(new TwsPingStage(fm, (byte) 1));
                } else {
                    fm.stageQueue.offer(new TwsPingStage(fm, (byte) 0));
                }
                fm.startPollStageQueue();
                return;

            case 2:
                MmiManager mmi = (MmiManager) target;
                mmi.logger.d("LorvevelMmiMgr", "RspTimeoutTask()");
                mmi.rspTimeoutMs = 2000;
                boolean locked2 = false;
                try {
                    if (mmi.stageLock.tryLock()
                            || mmi.stageLock.tryLock(5000L, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                        locked2 = true;
                        mmi.rspTimer = null;
                        if (mmi.currentStage == null) {
                            mmi.currentStage = null;
                            mmi.transport.unlock("LorvevelMMI");
                        } else {
                            String tag2 = ((MmiStage) mmi.currentStage).tag;
                            mmi.logger.d("LorvevelMmiMgr", tag2 + ": RspTimeoutTask");
                            if (!((MmiStage) mmi.currentStage).retry()) {
                                synchronized (mmi) {
                                    ConcurrentLinkedQueue queue = mmi.stageQueue;
                                    if (queue != null) {
                                        queue.clear();
                                    }
                                }
                                // Both flags are read from the stage before currentStage is
                                // nulled.
                                boolean stop = ((MmiStage) mmi.currentStage).stopOnError;
                                boolean resetOnTimeout = ((MmiStage) mmi.currentStage).resetOnTimeout;
                                mmi.currentStage = null;
                                mmi.transport.unlock("LorvevelMMI");
                                // This kind has no retryStopped flag. The stage's stopOnError or
                                // the manager's busy flag leads to notifyStopped, and otherwise
                                // notifyResponseTimeout is sent.
                                if (stop || mmi.busy) {
                                    mmi.logger.d("LorvevelMmiMgr", "doRetry() return false, stop");
                                    if (resetOnTimeout) {
                                        mmi.getClass();
                                    }
                                    mmi.logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onStopped()");
                                    mmi.listenerMgr.notifyStopped(tag2);
                                } else {
                                    if (resetOnTimeout) {
                                        mmi.getClass();
                                    }
                                    mmi.logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onResponseTimeout()");
                                    mmi.listenerMgr.notifyResponseTimeout();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    mmi.logger.e(e);
                } finally {
                    if (locked2) {
                        mmi.stageLock.unlock();
                    }
                }
                return;

            case 3:
                ((lorvevel.mmi.MmiManager) target).logger.d("LorvevelMmiMgr", "RspTimeoutTask()");
                lorvevel.mmi.MmiManager mgr1 = (lorvevel.mmi.MmiManager) target;
                mgr1.timeoutMs = 2000;
                // This kind uses the stage queue's monitor in place of a stage lock. Timers are
                // cancelled and the transport key is released before retry() is called, so the
                // release happens even when the stage retries.
                synchronized (mgr1.stageQueue) {
                    ((lorvevel.mmi.MmiManager) target).cancelTimers();
                    ((lorvevel.mmi.MmiManager) target).transport.unlock("LorvevelMMI");
                    Object ctl5 = target;
                    ((lorvevel.mmi.MmiManager) ctl5).pollTimer = null;
                    // With no current stage, nothing is done beyond the cancel and release above.
                    if (((lorvevel.mmi.MmiManager) ctl5).currentStage != null) {
                        String tag3 = ((BaseStage) ((lorvevel.mmi.MmiManager) ctl5).currentStage).tag;
                        ((lorvevel.mmi.MmiManager) ctl5).logger.d("LorvevelMmiMgr", tag3 + ": RspTimeoutTask");
                        if (((BaseStage) ((lorvevel.mmi.MmiManager) target).currentStage).retry()) {
                            ((lorvevel.mmi.MmiManager) target).logger.d("LorvevelMmiMgr", "doRetry() return true");
                        } else {
                            Object ctlA = target;
                            // Only stopOnError or busy abandons the stage: the queue is cleared,
                            // the stage is dropped and hub.notifyStopped is called with the tag.
                            // Otherwise the stage and queue are left as they are and no listener
                            // is called.
                            if (((BaseStage) ((lorvevel.mmi.MmiManager) ctlA).currentStage).stopOnError || ((lorvevel.mmi.MmiManager) ctlA).busy) {
                                ((lorvevel.mmi.MmiManager) ctlA).logger.d("LorvevelMmiMgr", "doRetry() return false, stop");
                                lorvevel.mmi.MmiManager mgr2 = (lorvevel.mmi.MmiManager) target;
                                synchronized (mgr2) {
                                    ConcurrentLinkedQueue queue0 = mgr2.stageQueue;
                                    if (queue0 != null) {
                                        queue0.clear();
                                    }
                                }
                                Object ctlC = target;
                                ((lorvevel.mmi.MmiManager) ctlC).currentStage = null;
                                ((lorvevel.mmi.MmiManager) ctlC).hub.notifyStopped(tag3);
                                ((lorvevel.mmi.MmiManager) target).getClass();
                            } else {
                                ((lorvevel.mmi.MmiManager) ctlA).getClass();
                            }
                        }
                    }
                }
                return;

            case 4:
                // Same sequence as kinds 0 and 5, using the "LorvevelMMI1568" tag and the
                // retryStopped flag.
                Mmi1568Manager m1568 = (Mmi1568Manager) target;
                m1568.logger.d("AirohaMmiMgr1568", "RspTimeoutTask()");
                m1568.rspTimeout = 2000;
                boolean locked4 = false;
                try {
                    if (m1568.stageLock.tryLock()
                            || m1568.stageLock.tryLock(5000L, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                        locked4 = true;
                        m1568.rspTimer = null;
                        if (m1568.currentStage == null) {
                            m1568.currentStage = null;
                            m1568.transport.unlock("AirohaMMI1568");
                        } else {
                            // Read before currentStage is nulled for use in notifyStopped.
                            String tag4 = ((app.mmi.command.MmiStage) m1568.currentStage).tag;
                            m1568.logger.d("AirohaMmiMgr1568", tag4 + ": RspTimeoutTask");
                            if (!((app.mmi.command.MmiStage) m1568.currentStage).retry()) {
                                synchronized (m1568) {
                                    ConcurrentLinkedQueue queue1 = m1568.stageQueue;
                                    if (queue1 != null) {
                                        queue1.clear();
                                    }
                                }
                                m1568.currentStage.getClass();
                                m1568.currentStage = null;
                                m1568.transport.unlock("AirohaMMI1568");
                                // retryStopped picks notifyStopped with the tag over
                                // notifyResponseTimeout.
                                if (m1568.retryStopped) {
                                    m1568.logger.d("AirohaMmiMgr1568", "doRetry() return false, stop");
                                    m1568.logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onStopped()");
                                    m1568.listenerMgr.notifyStopped(tag4);
                                } else {
                                    m1568.logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onResponseTimeout()");
                                    m1568.listenerMgr.notifyResponseTimeout();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    m1568.logger.e(e);
                } finally {
                    if (locked4) {
                        m1568.stageLock.unlock();
                    }
                }
                return;

            case 5:
                handleMmiTimeout();
                return;

            // Any kind outside 0 to 5, including negative values, lands here.
            default:
                handlePeqTimeout();
        }
    }
}
