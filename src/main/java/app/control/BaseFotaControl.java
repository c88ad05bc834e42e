/*
 * Adapts the SDK's FOTA control interface to a DualFotaManager that initManager creates from the
 * connector's device, its connection helper and a BLE or SPP link. The query, start, stop and
 * commit calls wait up to 5 or 10 seconds for fotaLock, then call the public hooks
 * queryTwsFwVersion, startTransfer, cancelTransfer and applyFirmware, which RelayFotaControl
 * overrides to drive another manager. Status and running state are written to the shared
 * LorvevelSdkManager singleton rather than kept here. requestDFUInfo blocks on flowLock until it
 * is notified or times out. updateProgress and notifyStatus send events to the startDataTransfer
 * listener first and then to the registered queue.
 */
package app.control;

import android.content.Context;
import android.os.Handler;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.RofsInfo;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.FotaStatus;

import lorvevel.fota.manager.DualFotaManager;
import lorvevel.fota.manager.RaceFotaManager;
import fota.core.RaceCommandPacket;
import host.DeviceConnection;
import app.device.DeviceRole2;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;
import race.RaceCommand2;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * FOTA control for an LorvevelDevice that drives a DualFotaManager. The public operations take
 * fotaLock, so only one query, transfer start, stop or commit runs at a time.
 */
public class BaseFotaControl implements LorvevelFOTAControl {
    /**
     * RelayFotaControl replaces this after super() returns, so any logging during construction
     * uses this value.
     */
    public String logTag = "AB1568FotaControl";
    /** The agent earbud is the right one (from the agent-channel check). */
    public boolean isRightSide;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Each call tries a non-blocking tryLock first and then a timed tryLock; a caller that times
     * out skips its work rather than throwing.
     */
    public final ReentrantLock fotaLock = new ReentrantLock();
    public final LorvevelConnector context;
    /**
     * Set by startDataTransfer and null until the first transfer starts; notifyProgress and
     * notifyStatus call it before the registered listeners.
     */
    public LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener;
    /**
     * Holds the registered status listeners; add, remove and iteration all synchronize on the
     * queue itself, so contains-then-add stays atomic.
     */
    public ConcurrentLinkedQueue listeners;
    public boolean transferring = false;
    /**
     * Last overall percent (0 to 100) mapped by updateProgress, returned unchanged by
     * getCurrentProgress.
     */
    public int progress = 0;
    public boolean dualMode = true; // true: L+R; false: Left or Right only
    public LorvevelDevice device;
    public ConnectionLink link;
    public androidx.appcompat.widget.u_2 connectionHelper;
    public DualFotaManager manager;
    /**
     * 1 by default and 2 when built with the two-argument constructor; startTransfer copies it
     * into the manager's fotaMode.
     */
    public int sessionType = 1;
    public FotaInfo fotaInfo;
    /**
     * Monitor that requestDFUInfo waits on for up to 5 seconds while still holding fotaLock;
     * stopDataTransfer notifies it to end that wait early.
     */
    public final Object flowLock = new Object();
    /**
     * Cleared along with fotaInfo at the start of each requestDFUInfo.
     */
    public String dfuFwVersion;
    public String dfuDeviceName;
    /**
     * Created in the constructor before initManager runs, because initManager registers both
     * callbacks with the manager and would otherwise add null.
     */
    public final TransferCallback managerListener;
    public final FotaInfoCallback eventListener;

    public BaseFotaControl(LorvevelConnector sessionContext) {
        managerListener = new TransferCallback(this);
        eventListener = new FotaInfoCallback(this);
        this.context = sessionContext;
        initManager();
    }

    public BaseFotaControl(LorvevelConnector sessionContext, int type) {
        managerListener = new TransferCallback(this);
        eventListener = new FotaInfoCallback(this);
        this.context = sessionContext;
        this.sessionType = 2;
        initManager();
    }

    @Override
    public final FotaInfo requestDFUInfo() {
        logger.d(logTag, "function = requestDFUInfo-begin");
        try {
            // The plain tryLock succeeds at once when the lock is free; otherwise the timed
            // tryLock waits up to 5 seconds. If both fail, nothing is cleared or queried and the
            // previous fotaInfo is returned.
            if (fotaLock.tryLock() || fotaLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                synchronized (flowLock) {
                    // Clearing first means a query that gets no answer before the wait ends
                    // returns null rather than a stale result.
                    this.fotaInfo = null;
                    this.dfuFwVersion = null;
                    this.dfuDeviceName = null;
                    queryTwsFwVersion();
                    logger.d(logTag, "state = FlowLock with timeout 5s");
                    // wait releases the flowLock monitor but not fotaLock, so other locked calls
                    // stay blocked for up to these 5 seconds; an interrupt lands in the catch and
                    // sets EXCEPTION.
                    flowLock.wait(5000);
                }
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            // Unlocks only when one of the tryLock calls actually acquired the lock, so a
            // timed-out call never unlocks a lock it does not hold.
            if (fotaLock.isHeldByCurrentThread()) {
                fotaLock.unlock();
            }
        }
        logger.d(logTag, "function = requestDFUInfo-end");
        // fotaInfo is read after the lock is released, so the value returned is whatever the field
        // holds at that moment.
        return fotaInfo;
    }

    @Override
    public FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        // Single turns dual mode off and every other target turns it on, which decides the branch
        // that queryTwsFwVersion takes.
        switch (target) {
            case Single:
                dualMode = false;
                break;
            default:
                dualMode = true;
                break;
        }
        return this.requestDFUInfo();
    }

    @Override
    public final RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target) {
        return null;
    }

    @Override
    public final boolean startDataTransfer(FotaSettings fotaSettings,
                                           LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "function = startDataTransfer-begin");
        logger.d(logTag, "variable = FotaMode: " + fotaSettings.getFotaMode());
        logger.d(logTag, "variable = BatteryLevelThrd: " + fotaSettings.getBatteryLevelThrd());
        try {
            // Waits up to 10 seconds for fotaLock; on timeout no transfer starts, and the returned
            // flag is whatever LorvevelSdkManager held before.
            if (fotaLock.tryLock() || fotaLock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                boolean isBackground = false;
                boolean isAdaptive = false;
                LorvevelSdkManager sdkMgr = LorvevelSdkManager.INSTANCE;
                this.statusListener = listener;
                // Only the Dual target enables dual mode here, whatever an earlier requestDFUInfo
                // set.
                dualMode = (fotaSettings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual);

                // Active leaves both flags false, Background sets isBackground, and Adaptive sets
                // both; startTransfer passes them to the manager's start4.
                switch (fotaSettings.getFotaMode()) {
                    case Active:
                        break;
                    case Background:
                        isBackground = true;
                        break;
                    case Adaptive:
                        isBackground = true;
                        isAdaptive = true;
                        break;
                }

                // The base setFilePath always returns true; RelayFotaControl's version can return
                // false after its header check, which leads to the FOTA_START_FAIL branch.
                if (setFilePath(fotaSettings)) {
                    startTransfer(fotaSettings.getBatteryLevelThrd(),
                            fotaSettings.getPartialReadFlashLengthKB(),
                            isBackground, isAdaptive);
                    // The outcome goes to the shared LorvevelSdkManager singleton. getOTAStatus and
                    // the return value below read it from there.
                    sdkMgr.fotaRunning = true;
                    sdkMgr.fotaStatus = FotaStatus.STATUS_STARTED;
                } else {
                    sdkMgr.fotaRunning = false;
                    sdkMgr.fotaStatus = FotaStatus.FOTA_START_FAIL;
                }
                // The status callback is posted to the main looper of the context held by the
                // connection manager, so listeners hear it asynchronously on the main thread.
                Handler handler = new Handler(((Context) context.connectionManager.b).getMainLooper());
                handler.post(new StatusNotifyTask(this));
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdkManager sdkMgr = LorvevelSdkManager.INSTANCE;
            sdkMgr.fotaStatus = FotaStatus.EXCEPTION;
            sdkMgr.fotaRunning = false;
        } finally {
            if (fotaLock.isHeldByCurrentThread()) {
                fotaLock.unlock();
            }
        }
        logger.d(logTag, "function = startDataTransfer-end");
        return LorvevelSdkManager.INSTANCE.fotaRunning;
    }

    @Override
    public final void preTransferInit() {

    }

    @Override
    public final void postTransferCleanup() {

    }

    @Override
    public final boolean stopDataTransfer() {
        logger.d(logTag, "function = stopDataTransfer-begin");
        boolean ret = false;
        // Notifying before taking fotaLock matters: a requestDFUInfo in progress holds fotaLock
        // while it waits, so this wakes it and lets it release the lock instead of making this
        // call wait out those 5 seconds. notify wakes at most one waiter.
        synchronized (flowLock) {
            logger.d(logTag, "state = notify FlowLock");
            flowLock.notify();
        }

        try {
            // ret becomes true once cancelTransfer returns without throwing; a lock timeout or an
            // exception leaves it false.
            if (fotaLock.tryLock() || fotaLock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                cancelTransfer();
                ret = true;
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (fotaLock.isHeldByCurrentThread()) {
                fotaLock.unlock();
            }
        }
        logger.d(logTag, "function = stopDataTransfer-end");
        return ret;
    }

    @Override
    public final int getCurrentProgress() {
        return this.progress;
    }

    @Override
    public final LorvevelDevice getDevice() {
        return device;
    }

    @Override
    public final FotaStatus getOTAStatus() {
        return LorvevelSdkManager.INSTANCE.fotaStatus;
    }

    @Override
    public final void registerOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "function = registerOTAStatusListener-begin");
        // Duplicate registrations are ignored, so a listener receives each event only once from
        // this queue.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        logger.d(logTag, "function = registerOTAStatusListener-end");
    }

    @Override
    public final void unregisterOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "function = unregisterOTAStatusListener-begin");
        // Removing a listener that was never registered does nothing.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
        logger.d(logTag, "function = unregisterOTAStatusListener-end");
    }

    /**
     * This always returns false. The commit outcome is reported only through
     * LorvevelSdkManager.success and status.
     */
    @Override
    public final boolean applyNewFirmware(int targetVersion) {
        // Shares fotaLock, so a commit cannot overlap a query, a transfer start or a stop.
        ReentrantLock applyNewFwLock = fotaLock;
        String lockName = "applyNewFirmware";
        logger.d(logTag, "function = " + lockName + "-begin");
        try {
            if (applyNewFwLock.tryLock() || applyNewFwLock.tryLock(10000, TimeUnit.MILLISECONDS)) {
                LorvevelSdkManager sdkMgr = LorvevelSdkManager.INSTANCE;
                // fotaRunning is set before the commit starts and is not cleared here.
                sdkMgr.fotaRunning = true;
                applyFirmware(targetVersion);
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdkManager.INSTANCE.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (applyNewFwLock.isHeldByCurrentThread()) {
                applyNewFwLock.unlock();
            }
        }
        logger.d(logTag, "function = " + lockName + "-end");
        return false;
    }

    // Implementation for DualFotaMgr Start
    public void cancelTransfer() {
        // Called by stopDataTransfer while it holds fotaLock; RelayFotaControl overrides it to
        // cancel on its own manager.
        DualFotaManager manager = this.manager;
        manager.logger.d(DualFotaManager.TAG, "function = cancel()");
        manager.stopTimer();
        manager.cancelStage(manager.currentStage);
    }

    public void applyFirmware(int newVersion) {
        // Runs under fotaLock from applyNewFirmware.
        manager.startCommitProcess(newVersion);
    }

    public void queryTwsFwVersion() {
        // Dual mode resets the queue and clears versionReady, then queues one version command for
        // the agent and one for the partner, in that order; startNextCommand sends the first.
        if (dualMode) {
            RaceFotaManager raceManager = manager;
            raceManager.versionReady = false;
            raceManager.logger.d("LorvevelRaceFotaMgr", "function = getTwsFwVersion()");
            raceManager.resetQueue();
            // RaceCommand2.enabled is a static flag, so this setting affects every user of that
            // class, not only this manager.
            RaceCommand2.enabled = false;
            raceManager.stageQueue.offer(new RaceCommandPacket(raceManager, DeviceRole2.AGENT.getId(), 1));
            raceManager.stageQueue.offer(new RaceCommandPacket(raceManager, DeviceRole2.PARTNER.getId(), 1));
            raceManager.startNextCommand();
        } else {
            // Single mode uses the manager's own getFwVersion instead of queuing per-role
            // commands.
            manager.getFwVersion();
        }
    }

    /**
     * The base manager is stopped and deactivated before its listeners are detached from the
     * connection. Those listeners are registered under the key "LorvevelRaceFotaMgr".
     */
    @Override
    public final void destroy() {
        logger.d(logTag, "function = destroy-begin");
        DualFotaManager manager = this.manager;
        manager.logger.d(DualFotaManager.TAG, "function = destroy()");
        manager.stopTimer();
        manager.logger.d("LorvevelRaceFotaMgr", "function = destroy()");
        manager.isRunning = false;
        manager.releaseResources();
        manager.clearHandlers();
        DeviceConnection connection = manager.connection;
        // Listener removal is skipped when the manager has no connection.
        if (connection != null) {
            connection.removeDataListener("LorvevelRaceFotaMgr");
            manager.connection.removeStateListener("LorvevelRaceFotaMgr");
        }
        logger.d(logTag, "function = destroy-end");
    }
    // Implementation for DualFotaMgr End

    public void initManager() {
        device = this.context.device;
        connectionHelper = this.context.connectionManager;
        listeners = new ConcurrentLinkedQueue();
        // BLE links get priority 1; any other preferred protocol falls back to an SPP link with no
        // priority set.
        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            BleConnectionLink link = new BleConnectionLink(device.getTargetAddr());
            link.priority = 1;
            // The BLE branch builds into a local that shadows the field, so the field must be
            // assigned here; the SPP branch writes the field directly.
            this.link = link;
        } else {
            link = new SppConnectionLink(device.getTargetAddr());
        }
        // The manager is built from the helper and the link chosen above, so the link must be set
        // first.
        manager = new DualFotaManager(connectionHelper, link);
        manager.setupFile(device.getTargetAddr());
        List list = manager.listeners2;
        // managerListener is added only if absent, while eventListener below is added
        // unconditionally.
        if (!list.contains(managerListener)) {
            list.add(managerListener);
        }
        manager.listeners.add(eventListener);
    }

    public boolean setFilePath(FotaSettings fotaSettings) {
        if (fotaSettings == null) {
            logger.d(logTag, "state = doMgrSetFilePath: fotaSettings is null");
            manager.filePath = null;
        } else {
            // This base manager uses only the right bin path, and a null settings object clears
            // it; the result is always true.
            manager.filePath = fotaSettings.getRightBinFilePath();
        }
        return true;
    }

    public void startTransfer(int batteryLevel, int partialReadLengthKB,
                              boolean isBackground, boolean isAdaptive) {
        // Resets progress so updateProgress starts from zero for the new transfer, and runs
        // setupFile again with the target address before fotaMode is set and start4 launches the
        // transfer.
        progress = 0;
        manager.setupFile(device.getTargetAddr());
        manager.fotaMode = sessionType;
        manager.start4(batteryLevel, partialReadLengthKB,
                isBackground, dualMode, isAdaptive);
    }

    public final void notifyProgress(int progress) {
        // The listener from startDataTransfer goes first, then each registered listener, all on
        // the calling thread.
        if (statusListener != null) {
            statusListener.onFotaProgressChanged(progress);
        }

        synchronized (listeners) {
            for (Object element : listeners) {
                LorvevelFOTAControl.LorvevelFOTAStatusListener listener = (LorvevelFOTAControl.LorvevelFOTAStatusListener) element;
                listener.onFotaProgressChanged(progress);
            }
        }
    }

    /** The FOTA stages' name for updateProgress. */
    public final void reportProgress(int percent, DeviceRole2 role) {
        // The call dispatches virtually, so RelayFotaControl's updateProgress replaces this
        // mapping for relay sessions.
        updateProgress(percent, role);
    }

    public void updateProgress(int percent, DeviceRole2 role) {
        // Example in dual mode: agent 60 gives 30, and partner 40 gives 20 + 50 = 70. In single
        // mode the percent passes through unchanged.
        progress = percent;
        if (dualMode) {
            progress = percent / 2;
            if (role == DeviceRole2.PARTNER) {
                progress = progress + 50;
            }
        }
        // Values above 50 are reported one lower, so partner 40 reports 69 and 100 reports 99,
        // while the field keeps the unadjusted number for getCurrentProgress.
        notifyProgress(progress > 50 ? progress - 1 : progress);
    }

    /**
     * Static, with the control passed in, but it notifies in the same order as notifyProgress: the
     * startDataTransfer listener first, then the registered queue.
     */
    public static void notifyStatus(BaseFotaControl mgr, FotaStatus status) {
        if (mgr.statusListener != null) {
            mgr.statusListener.onFotaStatusChanged(status);
        }

        synchronized (mgr.listeners) {
            for (Object element : mgr.listeners) {
                LorvevelFOTAControl.LorvevelFOTAStatusListener listener = (LorvevelFOTAControl.LorvevelFOTAStatusListener) element;
                listener.onFotaStatusChanged(status);
            }
        }
    }
}
