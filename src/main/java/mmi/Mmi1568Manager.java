package mmi;

import app.flow.FlowController;
import app.mmi.command.CommandProvider;
import app.mmi.command.MmiStage;
import host.DeviceConnection;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * FlowController for AB1568 earbuds: its stages are app.mmi.command.MmiStage, its listeners those
 * of MmiListenerMgr. The device control queues stages in commandQueue and calls sendNext(); the
 * packet dispatcher (kind 6) feeds replies to the current stage and starts the next, the response
 * timer (kind 4, started by the stage) retries or gives up.
 */
public final class Mmi1568Manager extends FlowController {

    public final MmiListenerMgr listenerMgr;
    public final ConcurrentLinkedQueue commandQueue = flowQueue;
    public CommandProvider currentStage;
    public final ReentrantLock rspTimerLock = timerLock;
    public int rspTimeout = 2000;

    public Mmi1568Manager(DeviceConnection transport) {
        super(transport, "AirohaMmiMgr1568", 6);
        synchronized (MmiListenerMgr.LOCK) {
            if (MmiListenerMgr.instance == null) {
                MmiListenerMgr.instance = new MmiListenerMgr();
            }
        }
        this.listenerMgr = MmiListenerMgr.instance;
    }

    @Override
    public Collection listeners() {
        return listenerMgr.listeners.values();
    }

    /** Starts the next queued stage when none is running. */
    public final void sendNext() {
        try {
            if (stageLock.tryLock() || stageLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                try {
                    if (currentStage == null) {
                        currentStage = (CommandProvider) commandQueue.poll();
                        if (currentStage != null) {
                            logger.d(name, "mCurrentStage = " + ((MmiStage) currentStage).tag);
                            ((MmiStage) currentStage).prepareQueue();
                        }
                    }
                } finally {
                    stageLock.unlock();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /** Hands one packet turn of the stage to the link's transmit scheduler. */
    public final void send(MmiStage stage) {
        transport.enqueue(stage);
    }

    /** Link lost: timer stopped, running and waiting stages dropped. */
    public final void reset() {
        cancelRetryTimer();
        commandQueue.clear();
        currentStage = null;
    }
}
