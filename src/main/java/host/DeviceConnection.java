/*
 * Base class for one device connection. It holds the link settings, the chunk size, the transport,
 * a parser, a send scheduler, and managers for state and data listeners. Subclasses supply the bus
 * operations: open, close, init, reopen, send, enqueue and cancel. The final methods here register
 * listeners under a unique name, map many alias names onto those few operations, and free the
 * scheduler's send slot. Registrations lock the listener manager object itself, and `unlock` locks
 * the scheduler's lock, so those are the monitors other code must share.
 */
package host;

import android.content.Context;

import androidx.camera.core.impl.l0_2;

import callback2.HostRef;

import com.lorvevel.liblogger.LorvevelLogger;

import config.ConnectionLink;

import java.util.concurrent.ConcurrentHashMap;

import listener.DataListenerMgr;
import listener.StateListenerMgr;

import packet2.HostType;
import packet2.PacketParser;

import util.ByteList;

public abstract class DeviceConnection {
    /**
     * GeneralHost reads `bdAddr`, `linkType` and `packetSize` from this in its constructor.
     */
    public ConnectionLink config;
    /**
     * The largest chunk GeneralHost.sendData cuts a payload into; it divides by this, so it must
     * be above zero.
     */
    public int packetSize;
    public boolean enabled = true;
    /** Whether the link reopens by itself when its device comes back over A2DP. */
    public boolean autoReconnect = true;
    /**
     * Shared default logger; GeneralHost replaces it with one looked up by device address and
     * hands that one to the managers, scheduler and parser.
     */
    public LorvevelLogger logger = LorvevelLogger.getInstance();

    public final ByteList readBuffer = new ByteList(5000);
    public final ByteList writeBuffer = new ByteList(5000);

    /**
     * Stays null when GeneralHost meets a link type other than SPP or GATT, and isConnected then
     * reports false.
     */
    public l0_2 transport;
    /**
     * The scheduler casts `hostRef.host` to DeviceConnection to call sendData and to reach
     * `dataListeners` when a send times out.
     */
    public final TxScheduler txScheduler = new TxScheduler(new HostRef(1, this));
    /**
     * Starts with the same argument, 0, that the Bypass case of setParserMode uses; GeneralHost
     * swaps it for an H4 parser.
     */
    public PacketParser parser = new PacketParser(0);

    public DeviceConnection(Context context) {
    }

    public abstract void init2();

    public abstract void closeBus2();

    public abstract boolean openBus2();

    public abstract boolean isConnected();

    public abstract void reopen2();

    /**
     * GeneralHost files the task in one of the scheduler's three priority queues, then tries to
     * dispatch.
     */
    public abstract void enqueue(HostScheduleTask task);

    public abstract void cancelByLockerKey(String lockerKey);

    public abstract boolean sendData(byte[] payload);

    /**
     * Returns false and changes nothing when the name or listener is null or the name is already
     * taken, so the first listener under a name stays until it is removed. It holds the manager's
     * monitor, the same one TimeoutTask holds while it notifies, so registration waits for a
     * running timeout broadcast.
     */
    public final boolean addDataListener(String name, HostPacketListener listener) {
        synchronized (this.dataListeners) {
            boolean added = false;
            if (name != null && listener != null && !this.dataListeners.listeners.containsKey(name)) {
                this.dataListeners.listeners.put(name, listener);
                ((LorvevelLogger) this.dataListeners.logger).d("HostDataListenerMgr", "state = Listener added: ".concat(name));
                added = true;
            }
            return added;
        }
    }

    /**
     * An unknown name is a no-op; the containsKey test only decides whether anything is removed
     * and logged.
     */
    public final void removeDataListener(String name) {
        synchronized (this.dataListeners) {
            if (this.dataListeners.listeners.containsKey(name)) {
                this.dataListeners.listeners.remove(name);
                ((LorvevelLogger) this.dataListeners.logger).d("HostDataListenerMgr", "state = Listener removed: ".concat(name));
            }
        }
    }

    /**
     * Same rules as addDataListener, applied to the state manager and its monitor.
     */
    public final boolean addStateListener(String name, HostCallback listener) {
        synchronized (this.stateListeners) {
            boolean added = false;
            if (name != null && listener != null && !this.stateListeners.listeners.containsKey(name)) {
                this.stateListeners.listeners.put(name, listener);
                ((LorvevelLogger) this.stateListeners.logger).d("HostStateListenerMgr", "state = Listener added: ".concat(name));
                added = true;
            }
            return added;
        }
    }

    public final void removeStateListener(String name) {
        synchronized (this.stateListeners) {
            if (this.stateListeners.listeners.containsKey(name)) {
                this.stateListeners.listeners.remove(name);
                ((LorvevelLogger) this.stateListeners.logger).d("HostStateListenerMgr", "state = Listener removed: ".concat(name));
            }
        }
    }

    // The managers call the listener methods above, sendData and cancelByLockerKey under these
    // names as well.
    public final boolean addHostStateListener(String name, HostCallback listener) { return addStateListener(name, listener); }
    public final boolean addHostEventListener(String name, HostCallback listener) { return addStateListener(name, listener); }
    public final boolean registerHostListener(String name, HostCallback listener) { return addStateListener(name, listener); }
    public final boolean addCallback(String name, HostCallback listener) { return addStateListener(name, listener); }
    public final boolean addHostDataListener(String name, HostPacketListener listener) { return addDataListener(name, listener); }
    public final boolean addRacePacketListener(String name, HostPacketListener listener) { return addDataListener(name, listener); }
    public final boolean registerRacePacketListener(String name, HostPacketListener listener) { return addDataListener(name, listener); }
    public final boolean addPacketListener(String name, HostPacketListener listener) { return addDataListener(name, listener); }
    public final void removeHostEventListener(String name) { removeStateListener(name); }
    public final void removeConnectionListener(String name) { removeStateListener(name); }
    public final void unregisterConnectionListener(String name) { removeStateListener(name); }
    public final void unregisterListener(String name) { removeStateListener(name); }
    public final void removeCallback(String name) { removeStateListener(name); }
    public final void removeRacePacketListener(String name) { removeDataListener(name); }
    public final void unregisterDataListener(String name) { removeDataListener(name); }
    /**
     * This removes from the data manager, while registerCallback adds to the state manager.
     */
    public final void unregisterCallback(String name) { removeDataListener(name); }
    public final void removePacketListener(String name) { removeDataListener(name); }
    /** Removes both listeners registered under the name. */
    public final void removeListener(String name) { removeStateListener(name); removeDataListener(name); }
    /** Drops the queued tasks of a module (its locker key). */
    public final void unregisterModule(String lockerKey) { cancelByLockerKey(lockerKey); }
    public final void stopSession(String lockerKey) { cancelByLockerKey(lockerKey); }
    /**
     * Calls sendData directly, so the packet does not wait for the scheduler's send slot.
     */
    public final boolean sendPacket(byte[] packet) { return sendData(packet); }
    /** The managers' names: connect initialises the opened host, reopen reconnects its bus. */
    public final void connect() { init2(); }
    public final void reopen() { reopen2(); }
    /** The FOTA manager's names: its host events and its RACE packets under the given name. */
    public final boolean registerCallback(String name, HostCallback listener) { return addStateListener(name, listener); }
    public final boolean registerStateCallback(String name, HostPacketListener listener) { return addDataListener(name, listener); }
    /** Drops the packets a module still has queued. */
    public final void clearQueue(String lockerKey) { cancelByLockerKey(lockerKey); }
    /** Frees the send slot a module's packet holds, so the next queued packet goes out. */
    public final void unlock(String lockerKey) {
        // The locker-key check only clears the slot when the task holding it belongs to the
        // caller. The current task's key must not be null, because equals is called on it.
        // Cancelling the timer stops TimeoutTask from reporting a timeout for the freed task.
        synchronized (txScheduler.lock) {
            HostScheduleTask t = txScheduler.current;
            if (t != null && t.getLockerKey().equals(lockerKey)) {
                if (txScheduler.timeoutTimer != null) {
                    txScheduler.timeoutTimer.cancel();
                }
                txScheduler.current = null;
            }
        }
        // Runs after the lock is released; if another module still holds the slot, dispatchNext
        // returns at once.
        txScheduler.dispatchNext();
    }
    public final void release(String lockerKey) { unlock(lockerKey); }

    /**
     * H4 uses the no-argument parser, Bypass passes 0 and Nmea passes 2 to the constructor; a type
     * not listed keeps the current parser.
     */
    public final void setParserMode(HostType type) {
        switch (type) {
            case H4:
                this.parser = new PacketParser();
                break;
            case H5:
            case Ascii:
                this.logger.e("AbstractHost", "error = not implement yet!!!!!!!!!");
                this.parser = null;
                break;
            case Bypass:
                this.parser = new PacketParser(0);
                break;
            case Nmea:
                this.parser = new PacketParser(2);
                break;
            default:
                break;
        }
    }

    /** Received raw data, in arrival order; the transports add to it and the rx thread parses it. */
    public final java.util.List<byte[]> rxQueue = new java.util.ArrayList<>();
    /**
     * The add and remove methods reach the managers' `listeners` maps and `logger` fields
     * directly, and each manager object is also the lock for its own registrations.
     */
    public final StateListenerMgr stateListeners = new StateListenerMgr(12);
    public final DataListenerMgr dataListeners = new DataListenerMgr(11);
}
