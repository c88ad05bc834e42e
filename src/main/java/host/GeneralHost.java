/*
 * Builds an SPP or GATT transport from the link settings, an H4 parser and a state machine bound
 * to that transport. It also registers a receiver for A2DP connection and adapter state
 * broadcasts. Each bus operation only posts a number to the state machine, so a true result means
 * the request was posted: 1 for connect, 2 for disconnect, 3 for init and 5 for reconnect.
 * sendData cuts a payload into `packetSize` chunks through the parser's queue and posts each one
 * as message 4. enqueue and cancelByLockerKey work directly on the inherited scheduler's queues
 * and send slot under its lock.
 */
package host;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Message;

import androidx.appcompat.app.a0_2;
import androidx.emoji2.text.h_2;

import lorvevel.gatt.LorvevelGattClient;
import lorvevel.state.LorvevelStateMachine;
import lorvevel.state.StateMachine;
import lorvevel.state.StateMachineHandler;

import app.fota.PacketWorkerThread;

import com.lorvevel.liblogger.LorvevelLoggerMgr;

import config.ConnectionLink;

import link.TransportType;

import packet2.HostType;
import packet2.PacketParser;

import spp.SppClient;

import java.util.Arrays;
import java.util.Timer;

/**
 * Connection over SPP or GATT whose bus operations are posted as numbered events and messages to
 * an LorvevelStateMachine.
 */
public final class GeneralHost extends DeviceConnection {

    public PacketWorkerThread rxThread;

    public final LorvevelStateMachine stateMachine;

    public GeneralHost(Context context, ConnectionLink config) {
        super(context);
        // Passed to registerReceiver at the end of the constructor together with the two broadcast
        // actions.
        a0_2 btReceiver = new a0_2(1, this);

        h_2 env = new h_2(5, this);
        this.config = config;
        // Copied once, so later changes to `config.packetSize` do not reach sendData.
        this.packetSize = config.packetSize;

        this.logger = LorvevelLoggerMgr.getInstance().getLogger(config.bdAddr);
        this.stateListeners.logger = this.logger;
        this.dataListeners.logger = this.logger;
        this.txScheduler.logger = this.logger;
        final String bdAddr = config.bdAddr;
        final TransportType linkType = config.linkType;
        //紀錄需要的資訊
        logger.d("GeneralHost", "variable = bdAddr: " + bdAddr + "; linkType: " + linkType);
        // Any other link type leaves `transport` null, and isConnected, and with it sendData, then
        // refuse.
        switch (linkType) {
            case SPP:
                this.transport = new SppClient(context);
                break;
            case GATT:
                this.transport = new LorvevelGattClient(context);
                break;
            default:
                break;
        }
        // Must run before the next line, which writes the new parser's logger; H4 always yields a
        // non-null parser.
        this.setParserMode(HostType.H4);
        this.parser.logger = this.logger;
        this.stateMachine = new LorvevelStateMachine(bdAddr, this.transport, env);
        // This logger is static, so every new GeneralHost overwrites it; the
        // "LorvevelStateMachine" log lines in this class go to whichever host was built last.
        StateMachine.logger = this.logger;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(btReceiver, filter);
    }

    @Override
    public final void closeBus2() {
        this.logger.d("GeneralHost", "function = closeBus()");
        StateMachine.logger.d("LorvevelStateMachine", "function = disconnect()");
        this.stateMachine.sendMessage(this.stateMachine.obtainMessage(2));
    }

    @Override
    public final void init2() {
        this.logger.d("GeneralHost", "function = init()");
        StateMachine.logger.d("LorvevelStateMachine", "function = init()");
        this.stateMachine.sendEvent(3);
    }

    @Override
    public final boolean isConnected() {
        String currentState;

        if (this.stateMachine != null && this.transport != null) {
            if (this.stateMachine.hostConnected) {
                return true;
            } else {
                StateMachineHandler handler = this.stateMachine.handler;
                // The current state is the entry at `stackTopIndex` of the handler's state stack;
                // it is null when no handler exists yet.
                currentState = handler == null ? null : handler.stateStack[handler.stackTopIndex].state.getName();
                this.logger.d("GeneralHost", "variable = currentState getLinkType: " + this.stateMachine.physical.linkType);
                this.logger.d("GeneralHost", "variable = currentState is " + currentState);
                return false;
            }
        } else {
            this.logger.d("GeneralHost", "state = mStateMachine or mPhysical is null");
            return false;
        }
    }

    @Override
    public final boolean openBus2() {
        boolean ret = false;
        this.logger.d("GeneralHost", "function = openBus()");

        this.logger.d("GeneralHost", "function = connect()");
        try {
            StateMachine.logger.d("LorvevelStateMachine", "function = connect()");
            // `physical` must be set before event 1 is posted, so the state machine connects with
            // this host's link settings.
            this.stateMachine.physical = this.config;
            ret = true;
            this.stateMachine.sendEvent(1);
        } catch (Exception e) {
            this.logger.e(e);
            // Any exception while posting is reported to the state listeners as error 2002, and
            // the method returns false.
            this.stateListeners.connectionError(2002);
            return false;
        }
        return ret;
    }

    @Override
    public final void reopen2() {
        this.logger.d("GeneralHost", "function = reopen()");
        StateMachine.logger.d("LorvevelStateMachine", "function = reconnect()");
        this.stateMachine.sendEvent(5);
    }

    @Override
    public final boolean sendData(byte[] payload) {
        if (!this.isConnected()) {
            logger.e("GeneralHost", "error = bus is not opened");
            return false;
        }

        PacketParser parser = this.parser;
        int mode = parser.mode;
        int packetSize = this.packetSize;
        // split the payload into packets of at most packetSize bytes
        int length = payload.length;
        int fullCount = length / packetSize;
        int remainder = length % packetSize;
        int offset = 0;
        for (int n = 0; n < fullCount; n++) {
            parser.addPacket(Arrays.copyOfRange(payload, offset, offset + packetSize));
            offset += packetSize;
        }
        if (remainder != 0) {
            parser.addPacket(Arrays.copyOfRange(payload, offset, offset + remainder));
        }
        // only parser modes 0 and 1 are accepted
        boolean parsed = mode == 0 || mode == 1;

        if (!parsed) {
            this.logger.e("GeneralHost", "error = failed in parseTxDataToPacket");
            return false;
        }

        // Takes the head, posts it, then removes it, one packet at a time. Each step takes the
        // queue lock separately, so the lock is not held while posting. In the 45-byte example
        // this posts three messages of 20, 20 and 5 bytes, and the loop ends once the queue is
        // seen empty.
        while (true) {
            int queueSize;
            synchronized (this.parser.queue) {
                queueSize = this.parser.queue.size();
            }
            if (queueSize > 0) {
                // 從 queue 取出第一個 packet
                byte[] data = null;
                synchronized (this.parser.queue) {
                    try {
                        data = this.parser.queue.get(0);
                    } catch (Exception e) {
                        this.parser.logger.e(e);
                    }
                }
                // hand the packet to the state machine for writing
                Message message = new Message();
                message.what = 4;
                message.obj = data;
                this.stateMachine.sendMessage(message);
                synchronized (this.parser.queue) {
                    try {
                        this.parser.queue.remove(0);
                    } catch (Exception e) {
                        this.parser.logger.e(e);
                    }
                }
            } else {
                break;
            }
        }


        return true;
    }

    @Override
    public final void enqueue(HostScheduleTask task) {
        TxScheduler scheduler = this.txScheduler;
        switch (task.getPriority()) {
            case High:
                scheduler.highQueue.add(task);
                synchronized (scheduler.lock) {
                    HostScheduleTask t = scheduler.current;
                    // remove same locker data
                    if (t != null && t.getLockerKey().equals(task.getLockerKey())) {
                        Timer timer = scheduler.timeoutTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        scheduler.current = null;
                    }
                }
                break;
            case Middle:
                scheduler.middleQueue.add(task);
                break;
            case Low:
                scheduler.lowQueue.add(task);
                break;
            default:
                break;
        }
        scheduler.dispatchNext();
    }

    @Override
    public final void cancelByLockerKey(String lockerKey) {
        TxScheduler scheduler = this.txScheduler;
        synchronized (scheduler.lock) {
            HostScheduleTask t = scheduler.current;
            if (t == null) {
                scheduler.logger.d("LorvevelTxScheduler", "state = mCurrentTxData is null");
            } else if (t.getLockerKey().equals(lockerKey)) {
                Timer timer = scheduler.timeoutTimer;
                if (timer != null) {
                    timer.cancel();
                }
                scheduler.current = null;
                scheduler.dispatchNext();
            }
        }
    }

    /**
     * Interrupts the receive thread and waits at most 1000 ms for it to end. The field is cleared
     * afterwards even if the join timed out or threw; the second null check re-reads the field
     * after taking the thread's monitor.
     */
    public final void stopRxThread() {
        try {
            PacketWorkerThread rxThread = this.rxThread;
            if (rxThread != null) {
                synchronized (rxThread) {
                    if (this.rxThread != null) {
                        this.logger.d("GeneralHost", "state = stopRxThread");
                        this.rxThread.interrupt();
                        this.rxThread.join(1000L);
                    }
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        }
        this.rxThread = null;
    }

}
