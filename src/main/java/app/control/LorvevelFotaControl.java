/*
 * Implements the Lorvevel FOTA control API for the connector's current device by driving a
 * FotaManagerEx, and forwards FOTA status and progress to a per-transfer listener and to a queue
 * of registered listeners. startDataTransfer, applyNewFirmware, stopDataTransfer and
 * requestDFUInfo each take the ReentrantLock, either at once or after waiting up to 10 seconds,
 * and skip their work if it stays unavailable, so these steps run one at a time. requestDFUInfo
 * sends a version query and then blocks on flowLock for up to 5 seconds, and stopDataTransfer
 * notifies flowLock first so that such a wait ends early. Overall status and the running flag live
 * on the LorvevelSdkManager singleton rather than in this object.
 */
package app.control;

import android.content.Context;
import android.os.Handler;

import host.DeviceConnection;
import app.device.DeviceRole2;
import app.fota.ListenerEntry;
import app.fota.FotaExListenerManager;
import app.fota.FotaListenerManager;
import app.fota.FotaManager;
import app.fota.FotaManagerEx;
import app.fota.stage2.FotaGetAgentClientVersionStage;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;
import packet.CommandPacket;
import app.bluetooth.ServiceUuids;
import link.TransportType;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.RofsInfo;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.FotaStatus;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class LorvevelFotaControl implements LorvevelFOTAControl {
    public final LorvevelLogger logger;
    /**
     * Each guarded method releases this in finally only when the calling thread holds it.
     * Unlocking after a failed tryLock would throw IllegalMonitorStateException.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final ConcurrentLinkedQueue listeners;
    public final FotaManagerEx fotaManager;
    public final LorvevelConnector connector;
    public final LorvevelDevice device;
    public boolean busy = false;
    /**
     * Returned by getCurrentProgress, and no method in this class writes it.
     */
    public int progress = 0;
    public FotaInfo fotaInfo;
    public String leftFwVersion;
    public String rightFwVersion;
    /**
     * Set by startDataTransfer and replaced on each start. It is notified before the registered
     * listeners.
     */
    public LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener;
    public boolean transferActive = false;
    /**
     * requestDFUInfo(target) and startDataTransfer each overwrite this from their arguments.
     * requestDFUInfo() reads it to choose between the dual query and the agent-only query.
     */
    public boolean dualFota = true;
    /** In a dual upgrade: the first earbud is done, so progress moves into the upper half. */
    public boolean firstDeviceDone;
    /** The agent earbud is the right one (as the FOTA's agent channel query answered). */
    public boolean rightSide;
    /**
     * requestDFUInfo waits on this monitor while still holding lock, so only a notify here frees
     * lock before the 5-second timeout.
     */
    public final Object flowLock = new Object();

    @Override
    public final void preTransferInit() {}

    @Override
    public final boolean startDataTransfer(FotaSettings settings, LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d("AB155xFotaControl", "function = startDataTransfer-begin");
        logger.d("AB155xFotaControl", "variable = isBackgroundFOTA: " + settings.isBackgroundFOTA());
        logger.d("AB155xFotaControl", "variable = BatteryLevelThrd: " + settings.getBatteryLevelThrd());
        try {
            // tryLock() takes a free lock at once; otherwise the timed call waits up to 10000 ms.
            // If that also fails, the body is skipped and the method returns whatever fotaRunning
            // already held.
            if (this.lock.tryLock() || this.lock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                this.transferActive = false;
                this.statusListener = listener;
                // The right image becomes the manager's primary path, and the left one its
                // secondary path.
                String primaryPath = settings.getRightBinFilePath();
                String secondaryPath = settings.getLeftBinFilePath();
                this.fotaManager.primaryPath = primaryPath;
                this.fotaManager.secondaryPath = secondaryPath;
                ConnectionLink connectionLink;
                if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                    BleConnectionLink bleLink = new BleConnectionLink(this.device.getTargetAddr());
                    bleLink.priority = 1;
                    connectionLink = bleLink;
                } else {
                    connectionLink = new SppConnectionLink(this.device.getTargetAddr());
                }
                this.dualFota = settings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual;
                // Reset before start2 so that a first-device state left over from an earlier dual
                // run does not carry over.
                this.firstDeviceDone = false;
                this.fotaManager.start2(connectionLink, settings.getBatteryLevelThrd(), settings.isBackgroundFOTA(), this.dualFota);
                LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
                // fotaRunning becomes the return value. It is set only after start2 returns
                // without throwing, and the catch block sets it back to false.
                sdkManager.fotaRunning = true;
                sdkManager.fotaStatus = FotaStatus.STATUS_STARTED;
                // FotaStartedTask runs later on the main looper, not on the calling thread.
                new Handler(((Context) this.connector.connectionManager.b).getMainLooper()).post(new FotaStartedTask(this));
            }
        } catch (Exception e) {
            this.logger.e(e);
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            sdkManager.fotaStatus = FotaStatus.EXCEPTION;
            sdkManager.fotaRunning = false;
        } finally {
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
        }
        this.logger.d("AB155xFotaControl", "function = startDataTransfer-end");
        return LorvevelSdkManager.INSTANCE.fotaRunning;
    }

    @Override
    public final void postTransferCleanup() {}

    /**
     * Precondition: connector.device is non-null, because it is captured here and its protocol is
     * read at once. A later connect2 on the connector does not change this control's device.
     */
    public LorvevelFotaControl(LorvevelConnector connector) {
        this.logger = LorvevelLogger.getInstance();
        FotaFailureHandler handler = new FotaFailureHandler(this);
        ListenerEntry listener = new ListenerEntry(1, this);
        this.connector = connector;
        this.device = connector.device;
        androidx.appcompat.widget.u_2 manager = connector.connectionManager;
        this.listeners = new ConcurrentLinkedQueue();
        if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            this.device.getTargetAddr();
            TransportType bt = TransportType.SPP;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
            UUID txUuid = ServiceUuids.SPP_UUID;
            UUID rxUuid = ServiceUuids.SPP_UUID;
        } else {
            this.device.getTargetAddr();
            TransportType bt = TransportType.SPP;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
        }
        // The manager is bound to the device address at construction, so one control serves one
        // device.
        this.fotaManager = new FotaManagerEx(this.device.getTargetAddr(), manager);
        FotaExListenerManager listenerMgr = this.fotaManager.exListenerMgr;
        // Registers the failure handler under the tag AB155xFotaControl, behind a contains check
        // and the manager's monitor. destroy clears this map, and nothing in this class adds the
        // handler again.
        synchronized (listenerMgr) {
            if (!listenerMgr.listeners.contains("AB155xFotaControl")) {
                listenerMgr.logger.d("LorvevelFotaExListenerMgr", "addListener: tag = ".concat("AB155xFotaControl"));
                listenerMgr.listeners.put("AB155xFotaControl", handler);
            }
        }
        this.fotaManager.register("AB155xFotaControl", listener);
    }

    /**
     * The per-transfer listener, if any, hears the status first. Then each registered listener
     * hears it in queue order while the queue's monitor is held, so register and unregister calls
     * wait until dispatch ends.
     */
    public static void notifyStatusChanged(LorvevelFotaControl control, FotaStatus fotaStatus) {
        LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener = control.statusListener;
        if (statusListener != null) {
            statusListener.onFotaStatusChanged(fotaStatus);
        }
        synchronized (control.listeners) {
            for (Object obj : control.listeners) {
                ((LorvevelFOTAControl.LorvevelFOTAStatusListener) obj).onFotaStatusChanged(fotaStatus);
            }
        }
    }

    /**
     * Same order as notifyStatusChanged: the per-transfer listener first, then the registered
     * queue.
     */
    public static void notifyProgressChanged(LorvevelFotaControl control, int i) {
        LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener = control.statusListener;
        if (statusListener != null) {
            statusListener.onFotaProgressChanged(i);
        }
        synchronized (control.listeners) {
            for (Object obj : control.listeners) {
                ((LorvevelFOTAControl.LorvevelFOTAStatusListener) obj).onFotaProgressChanged(i);
            }
        }
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final boolean applyNewFirmware(int i) {
        this.logger.d("AB155xFotaControl", "function = applyNewFirmware-begin");
        try {
            // Marks the SDK running before startCommit is issued. The method returns true in every
            // case, even when the lock was not obtained or startCommit threw, so callers learn of
            // failure only through fotaStatus.
            if (this.lock.tryLock() || this.lock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                LorvevelSdkManager.INSTANCE.fotaRunning = true;
                this.fotaManager.startCommit(i);
            }
        } catch (Exception e) {
            this.logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
        }
        this.logger.d("AB155xFotaControl", "function = applyNewFirmware-end");
        return true;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final void destroy() {
        this.logger.d("AB155xFotaControl", "function = destroy-begin");
        FotaManagerEx manager = this.fotaManager;
        manager.logger.d("LorvevelFotaMgrEx", "destroy()");
        manager.logger.e("LorvevelRaceFotaMgr", "destroy()");
        try {
            manager.fotaStarted = false;
            manager.releaseFlowLock();
            manager.stopTasks();
            manager.releaseResources();
            DeviceConnection connection = manager.connection;
            if (connection != null) {
                connection.removeDataListener("LorvevelRaceFotaMgr");
                manager.connection.removeConnectionListener("LorvevelRaceFotaMgr");
            }
        } catch (Exception e) {
            manager.logger.e(e);
        }
        FotaListenerManager listenerManager = manager.listenerManager;
        synchronized (listenerManager) {
            // Removes only the LorvevelFotaMgrEx entry from the base listener map, but clears
            // every entry of the ex map, including the failure handler the constructor added.
            listenerManager.listeners.remove("LorvevelFotaMgrEx");
        }
        FotaExListenerManager exListenerMgr = manager.exListenerMgr;
        synchronized (exListenerMgr) {
            exListenerMgr.listeners.clear();
            exListenerMgr.logger.d("LorvevelFotaExListenerMgr", "ListenerMap: cleared");
        }
        this.logger.d("AB155xFotaControl", "function = destroy-end");
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final int getCurrentProgress() {
        return this.progress;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final LorvevelDevice getDevice() {
        return this.device;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final FotaStatus getOTAStatus() {
        return LorvevelSdkManager.INSTANCE.fotaStatus;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final void registerOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        this.logger.d("AB155xFotaControl", "function = registerOTAStatusListener-begin");
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
        this.logger.d("AB155xFotaControl", "function = registerOTAStatusListener-end");
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum fotaTargetEnum) {
        return null;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final boolean stopDataTransfer() {
        this.logger.d("AB155xFotaControl", "function = stopDataTransfer-begin");
        boolean z = false;
        // Notified before taking lock, because a requestDFUInfo caller keeps lock while it waits
        // on flowLock. Waking it first lets it release lock within this method's 10-second wait
        // rather than after its own 5-second timeout; notify wakes at most one waiter.
        synchronized (this.flowLock) {
            this.logger.d("AB155xFotaControl", "state = notify FlowLock");
            this.flowLock.notify();
        }
        try {
            if (this.lock.tryLock() || this.lock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                this.fotaManager.cancel();
                z = true;
            }
        } catch (Exception e) {
            this.logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
        }
        this.logger.d("AB155xFotaControl", "function = stopDataTransfer-end");
        // True only when cancel was called and returned without throwing.
        return z;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final void unregisterOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        this.logger.d("AB155xFotaControl", "function = unregisterOTAStatusListener-begin");
        synchronized (this.listeners) {
            if (this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }
        }
        this.logger.d("AB155xFotaControl", "function = unregisterOTAStatusListener-end");
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final FotaInfo requestDFUInfo() {
        this.logger.d("AB155xFotaControl", "function = requestDFUInfo-begin");
        try {
            if (this.lock.tryLock() || this.lock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                // The query is issued while flowLock is held, and a thread must own flowLock to
                // notify it. A reply notified through flowLock therefore cannot slip in before
                // wait starts.
                synchronized (this.flowLock) {
                    // Cleared first so that a timeout or a failed query returns null rather than a
                    // result from an earlier call.
                    this.fotaInfo = null;
                    this.leftFwVersion = null;
                    this.rightFwVersion = null;
                    if (this.dualFota) {
                        this.fotaManager.queryAfterConnected2();
                    } else {
                        // Query the agent's firmware version only
                        FotaManager manager = this.fotaManager;
                        manager.logger.d("LorvevelRaceFotaMgr", "getSingleFwVersion");
                        // The stage queue is reset and CommandPacket's awaitingResponse flag is
                        // cleared before one FotaGetAgentClientVersionStage for the agent role is
                        // queued and processing starts.
                        manager.queryBothVersions = false;
                        manager.resetStageQueue();
                        CommandPacket.awaitingResponse = false;
                        manager.stageQueue.offer(new FotaGetAgentClientVersionStage(manager, DeviceRole2.AGENT.getId()));
                        manager.processStageQueue();
                    }
                    this.logger.d("AB155xFotaControl", "state = FlowLock with timeout 5s");
                    // Waits at most 5000 ms. wait also returns on any notify or spuriously, and
                    // fotaInfo is then returned as it stands, possibly null.
                    this.flowLock.wait(5000);
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
        }
        this.logger.d("AB155xFotaControl", "function = requestDFUInfo-end");
        return this.fotaInfo;
    }

    @Override // com.lorvevel.sdk.api.ota.LorvevelFOTAControl
    public final FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum fotaTargetEnum) {
        // Single turns dual off and every other target turns it on. The choice stays in dualFota
        // for later calls until startDataTransfer or another call overwrites it.
        switch (fotaTargetEnum) {
            case Single:
                this.dualFota = false;
                break;
            default:
                this.dualFota = true;
                break;
        }
        return requestDFUInfo();
    }
}
