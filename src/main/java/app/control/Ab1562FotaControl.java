/*
 * Runs an over-the-air upgrade of one device or a pair of earbuds by wrapping a FOTA manager built
 * in the constructor, with a failure handler and an event handler registered on it. Public calls
 * are serialized by apiLock, taken with an immediate try and then a timed retry. The two query
 * calls then block on flowLock for up to 5 s until notified, and stopDataTransfer wakes that wait
 * before cancelling. Run state and status live in the shared SDK manager singleton. Status and
 * progress go first to the listener handed to startDataTransfer, then to each registered listener.
 */
package app.control;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.widget.u_2;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.RofsInfo;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.FotaStatus;

import app.device.DeviceRole2;
import app.fota2.LorvevelFotaManager;
import app.fota2.FotaListenerMgr2;
import host.DeviceConnection;
import fota.FotaFileEntry;
import fota.FotaPartitionInfo;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;
import app.bluetooth.ServiceUuids;
import link.TransportType;

import java.io.File;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class Ab1562FotaControl implements LorvevelFOTAControl {
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final LorvevelConnector connector;
    public final LorvevelDevice device;
    public final LorvevelFotaManager fotaManager;
    /**
     * Serializes the public calls. Each call tries it at once, then waits 5 or 10 s for it, and
     * skips its work entirely if both attempts fail.
     */
    public final ReentrantLock apiLock;
    /**
     * Monitor on which the query calls wait for their reply; stopDataTransfer notifies it to end a
     * pending wait early.
     */
    public final Object flowLock;
    /**
     * Reset to null before each firmware query, so after the wait it is still null when nothing
     * filled it in time.
     */
    public FotaInfo fotaInfo;
    public String agentFwVersion;
    public String partnerFwVersion;
    /**
     * Listener from the latest startDataTransfer call; it is notified before the registered ones
     * and is not put into statusListeners.
     */
    public LorvevelFOTAStatusListener statusListener;
    /**
     * Listeners added through registerOTAStatusListener, held without duplicates and notified in
     * the order they were added.
     */
    public final ConcurrentLinkedQueue statusListeners;
    public boolean isProcessing = false;
    public FotaFileEntry fotaFileEntry;
    public FotaPartitionInfo partitionInfo;
    public int progress = 0;
    public String agentRofsVersion;
    public String partnerRofsVersion;
    /**
     * Set by startDataTransfer: true only for the file-system-only upgrade type.
     */
    public boolean isFileSystemOnly = false;
    public FotaSettings fotaSettings;
    public RofsInfo rofsInfo;
    /**
     * When true, startDataTransfer requires a file-system image beside the firmware package and
     * passes its path to the manager.
     */
    public boolean isFileSystemNeedToUpgrade = false;
    public boolean isActive = true;
    /**
     * Chooses between dual and single queries. The targeted request methods and startDataTransfer
     * overwrite it; the no-argument requestDFUInfo uses whatever the last call left, dual at
     * first.
     */
    public boolean isDualTarget = true;
    /**
     * Filled by FotaEventHandler from the device's reports: the firmware (DFU) and file system
     * versions by side, which side the agent is, the single device's partition state, and whether
     * the new firmware is ready to apply.
     */
    public String dfuVersionLeft;
    public String dfuVersionRight;
    public String rofsVersionLeft;
    public String rofsVersionRight;
    public boolean agentIsRight = false;
    public FotaPartitionInfo singleFotaInfo;
    /**
     * Volatile, so a write from another thread is seen by readers without taking a lock.
     */
    public volatile boolean readyFlag = false;
    /** The upgrade started with a file system image too, and whether that part is under way. */
    public boolean withFileSystem = false;
    public boolean fileSystemFinished = false;
    /** States and versions of both earbuds, as the last dual query read them. */
    public fota.DualFotaInfo dualFotaInfo;

    /**
     * Builds the manager for the device's target address over the connector's connection manager,
     * then registers the failure handler and the event handler with it under one tag.
     */
    public Ab1562FotaControl(LorvevelConnector sdkManager) {
        this.statusListeners = new ConcurrentLinkedQueue();
        this.apiLock = new ReentrantLock();
        this.flowLock = new Object();
        this.connector = sdkManager;
        this.device = sdkManager.device;
        u_2 connectionManager = sdkManager.connectionManager;
        // Transport parameters are resolved here but not used further.
        if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            this.device.getTargetAddr();
            TransportType transportType = TransportType.SPP;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
            UUID writeUuid = ServiceUuids.SPP_UUID;
            UUID notifyUuid = ServiceUuids.SPP_UUID;
        } else {
            this.device.getTargetAddr();
            TransportType transportType = TransportType.SPP;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
        }
        this.fotaManager = new LorvevelFotaManager(this.device.getTargetAddr(), connectionManager);
        FotaFailureHandler2 fotaFailureHandler2 = new FotaFailureHandler2(this);
        FotaEventHandler fotaEventHandler = new FotaEventHandler(this);
        FotaListenerMgr2 exListenerMgr = this.fotaManager.listenerMgr;
        // The check and the put run under the listener table's own monitor so they act as one
        // step; the put is skipped when contains reports the tag.
        synchronized (exListenerMgr) {
            if (!exListenerMgr.listeners.contains("AB1562FotaControl")) {
                exListenerMgr.logger.d("LorvevelFotaExListenerMgr", "addListener: tag = ".concat("AB1562FotaControl"));
                exListenerMgr.listeners.put("AB1562FotaControl", fotaFailureHandler2);
            }
        }
        this.fotaManager.addFotaListener("AB1562FotaControl", fotaEventHandler);
    }

    /**
     * Sends the status to the startDataTransfer listener first, if set, then to each registered
     * listener in the order added.
     */
    public static void notifyStatus(Ab1562FotaControl control, FotaStatus fotaStatus) {
        LorvevelFOTAStatusListener listener = control.statusListener;
        if (listener != null)
            listener.onFotaStatusChanged(fotaStatus);

        // Iterating under the queue's monitor makes register and unregister, which lock the same
        // object, wait until this round is done.
        synchronized (control.statusListeners) {
            Iterator iterator = control.statusListeners.iterator();
            while (iterator.hasNext()) {
                ((LorvevelFOTAStatusListener) iterator.next()).onFotaStatusChanged(fotaStatus);
            }
            return;
        }
    }

    /**
     * Uses the same order as notifyStatus; the value is logged and passed on unchanged.
     */
    public static void notifyProgress(Ab1562FotaControl control, int i) {
        StringBuilder stringBuilder = new StringBuilder("function = notifyFotaProgress: progress: ");
        stringBuilder.append(i);
        control.logger.d("AB1562FotaControl", stringBuilder.toString());
        LorvevelFOTAStatusListener lorvevelFOTAStatusListener = control.statusListener;
        if (lorvevelFOTAStatusListener != null)
            lorvevelFOTAStatusListener.onFotaProgressChanged(i);

        synchronized (control.statusListeners) {
            Iterator iterator = control.statusListeners.iterator();
            while (iterator.hasNext())
                ((LorvevelFOTAStatusListener) iterator.next()).onFotaProgressChanged(i);

            return;
        }
    }

    /**
     * Passes n unchanged to the manager's commit step and sets the shared run flag first. The
     * result is true on every path: a lock timeout skips the commit, and an exception sets the
     * shared status to EXCEPTION.
     */
    @Override
    public final boolean applyNewFirmware(int n) {
        ReentrantLock lock = this.apiLock;
        LorvevelLogger logger = this.logger;
        logger.d("AB1562FotaControl", "function = applyNewFirmware-begin");
        try {
            if (lock.tryLock() || lock.tryLock(10000L, TimeUnit.MILLISECONDS)) {
                LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
                sdkManager.fotaRunning = true;
                this.fotaManager.startCommitProcess(n);
            }
        } catch (Exception exception) {
            logger.e((Throwable) exception);
            LorvevelSdkManager sdkManager2 = LorvevelSdkManager.INSTANCE;
            FotaStatus status = FotaStatus.EXCEPTION;
            sdkManager2.fotaStatus = status;
        } finally {
            // Unlock only when held, since the timed tryLock may have failed or been interrupted,
            // and unlocking an unheld ReentrantLock throws IllegalMonitorStateException.
            if (lock.isHeldByCurrentThread())
                lock.unlock();
        }
        logger.d("AB1562FotaControl", "function = applyNewFirmware-end");
        return true;
    }

    /**
     * Detaches the manager from its device connection when one exists and empties the manager's
     * listener hub; this control's own listener lists are left as they are.
     */
    @Override
    public final void destroy() {
        this.logger.d("AB1562FotaControl", "function = destroy-begin");
        LorvevelFotaManager fotaManager = this.fotaManager;
        fotaManager.logger.d("AirohaFotaMgrEx1562", "destroy()");
        fotaManager.logger.d("Airoha1562FotaMgr", "destroy()");
        DeviceConnection deviceConnection = fotaManager.connection;
        if (deviceConnection != null) {
            deviceConnection.unregisterDataListener("Airoha1562FotaMgr");
            fotaManager.connection.unregisterConnectionListener("Airoha1562FotaMgr");
        }
        synchronized (fotaManager.hub) {
            fotaManager.hub.listeners.clear();
        }
        synchronized (fotaManager.hub) {
            fotaManager.hub.listeners.remove("AirohaFotaMgrEx1562");
        }
        this.logger.d("AB1562FotaControl", "function = destroy-end");
    }

    @Override
    public final int getCurrentProgress() {
        return this.progress;
    }

    @Override
    public final LorvevelDevice getDevice() {
        return this.device;
    }

    /**
     * Status is read from the SDK manager singleton, so it reflects whichever code last wrote it,
     * not a value kept per control.
     */
    @Override
    public final FotaStatus getOTAStatus() {
        return LorvevelSdkManager.INSTANCE.fotaStatus;
    }

    @Override
    public final void postTransferCleanup() {
    }

    @Override
    public final void preTransferInit() {
    }

    /**
     * A listener already present is ignored; contains and add share the queue's monitor, so two
     * callers cannot both add the same one.
     */
    @Override
    public final void registerOTAStatusListener(LorvevelFOTAStatusListener lorvevelFOTAStatusListener) {
        this.logger.d("AB1562FotaControl", "function = registerOTAStatusListener-begin");
        synchronized (this.statusListeners) {
            if (!this.statusListeners.contains(lorvevelFOTAStatusListener))
                this.statusListeners.add(lorvevelFOTAStatusListener);

        }
        this.logger.d("AB1562FotaControl", "function = registerOTAStatusListener-end");
    }

    /**
     * Asks for firmware versions of one device or both, chosen by isDualTarget, and blocks up to 5
     * s for fotaInfo to be filled. If apiLock is not obtained, nothing is reset or sent and the
     * previous fotaInfo is returned.
     */
    @Override
    public final FotaInfo requestDFUInfo() {
        LorvevelLogger logger = this.logger;
        logger.d("AB1562FotaControl", "function = requestDFUInfo-begin");
        try {
            if (this.apiLock.tryLock() || this.apiLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                // Resetting and sending inside the monitor means a reply that takes flowLock to
                // notify cannot run until wait releases it, so its wakeup is not lost.
                synchronized (this.flowLock) {
                    this.fotaInfo = null;
                    this.agentFwVersion = null;
                    this.partnerFwVersion = null;
                    if (!this.isDualTarget) {
                        this.fotaManager.requestSingleFotaInfo();
                    } else {
                        this.fotaManager.requestDualFotaInfo();
                    }
                    logger.d("AB1562FotaControl", "state = FlowLock with timeout 5s");
                    // wait releases flowLock but apiLock stays held, so other API calls queue
                    // behind this one for up to the full 5 s unless notified sooner; a timed or
                    // spurious wakeup just returns the current fotaInfo.
                    this.flowLock.wait(5000L);
                }
            }
        } catch (Exception exception) {
            logger.e((Throwable) exception);
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            sdkManager.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.apiLock.isHeldByCurrentThread())
                this.apiLock.unlock();
        }
        this.logger.d("AB1562FotaControl", "function = requestDFUInfo-end");
        return this.fotaInfo;
    }

    /**
     * Any target other than Single means both devices, and the choice persists for later
     * no-argument calls.
     */
    @Override
    public final FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        switch (target) {
            case Single:
                this.isDualTarget = false;
                break;
            default:
                this.isDualTarget = true;
                break;
        }
        return requestDFUInfo();
    }

    /**
     * Follows requestDFUInfo for file-system versions. Single asks only the agent role and any
     * other target asks both; rofsInfo is returned after at most a 5 s wait, null if not filled in
     * time.
     */
    @Override
    public final RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target) {
        this.logger.d("AB1562FotaControl", "function = requestROFSVersion-begin");
        switch (target) {
            case Single:
                this.isDualTarget = false;
                break;
            default:
                this.isDualTarget = true;
                break;
        }
        try {
            if (this.apiLock.tryLock() || this.apiLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                synchronized (this.flowLock) {
                    this.rofsInfo = null;
                    this.agentRofsVersion = null;
                    this.partnerRofsVersion = null;
                    if (!this.isDualTarget) {
                        this.fotaManager.requestRofsVersion(DeviceRole2.AGENT);
                    } else {
                        this.fotaManager.requestRofsVersion(DeviceRole2.BOTH);
                    }
                    this.logger.d("AB1562FotaControl", "state = FlowLock with timeout 5s");
                    this.flowLock.wait(5000L);
                }
            }
        } catch (Exception exception) {
            this.logger.e((Throwable) exception);
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            sdkManager.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.apiLock.isHeldByCurrentThread())
                this.apiLock.unlock();
        }
        this.logger.d("AB1562FotaControl", "function = requestROFSVersion-end");
        return this.rofsInfo;
    }

    /**
     * Stores the settings and listener, resolves file paths by upgrade type, opens a BLE or SPP
     * link to the device and starts the manager. It then schedules a status notice on the main
     * thread.
     */
    @Override
    public final boolean startDataTransfer(FotaSettings fotaSettings, LorvevelFOTAStatusListener lorvevelFOTAStatusListener) {
        LorvevelLogger logger = this.logger;
        logger.d("AB1562FotaControl", "function = startDataTransfer-begin");
        logger.d("AB1562FotaControl", "variable = isBackgroundFOTA: " + fotaSettings.isBackgroundFOTA());
        logger.d("AB1562FotaControl", "variable = BatteryLevelThrd: " + fotaSettings.getBatteryLevelThrd());
        logger.d("AB1562FotaControl", "variable = mIsFileSystemNeedToUpgrade: " + this.isFileSystemNeedToUpgrade);
        try {
            if (this.apiLock.tryLock() || this.apiLock.tryLock(10000L, TimeUnit.MILLISECONDS)) {
                LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
                // STATUS_UNKNOWN set on entry lets the catch tell a failure with no status of its
                // own from one that already set a status.
                sdkManager.fotaStatus = FotaStatus.STATUS_UNKNOWN;
                this.fotaSettings = fotaSettings;
                this.statusListener = lorvevelFOTAStatusListener;
                String fileSystemPath = null;
                if (this.isFileSystemNeedToUpgrade) {
                    // Every "FotaPackage" in the left path becomes "FileSystemImage", e.g.
                    // /sdcard/FotaPackage_L.bin turns into /sdcard/FileSystemImage_L.bin; a path
                    // without that text maps to itself.
                    fileSystemPath = this.fotaSettings.getLeftBinFilePath().replace("FotaPackage", "FileSystemImage");
                    if (!new File(fileSystemPath).exists()) {
                        sdkManager.fotaStatus = FotaStatus.FOTA_BIN_FILE_NOT_FOUND;
                        throw new Exception("Cannot find the File System img file: " + fileSystemPath);
                    }
                }
                this.isFileSystemOnly = false;
                // True exactly when an image path was resolved, which happens only when
                // isFileSystemNeedToUpgrade was set.
                this.withFileSystem = fileSystemPath != null;
                // Ordinal 0 sends firmware plus any image path: a Single target uses only the left
                // file, otherwise the right path is passed before the left. Ordinal 1 sends only
                // the image with both firmware paths null and marks fileSystemFinished up front.
                // Other ordinals set no paths.
                switch (this.fotaSettings.getFotaType().ordinal()) {
                    case 0:
                        if (fotaSettings.getFotaTarget() == FotaSettings.FotaTargetEnum.Single) {
                            this.fotaManager.setFilePath(this.fotaSettings.getLeftBinFilePath(), fileSystemPath);
                        } else {
                            this.fotaManager.setDualFilePaths(this.fotaSettings.getRightBinFilePath(), this.fotaSettings.getLeftBinFilePath(), fileSystemPath);
                        }
                        break;
                    case 1:
                        this.isFileSystemOnly = true;
                        this.fileSystemFinished = true;
                        this.fotaManager.setDualFilePaths(null, null, fileSystemPath);
                        break;
                    default:
                        break;
                }
                ConnectionLink connectionLink;
                // Only the BLE link has its priority field set, to 1; any other preferred protocol
                // uses an SPP link.
                if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                    BleConnectionLink bleLink = new BleConnectionLink(this.device.getTargetAddr());
                    connectionLink = bleLink;
                    bleLink.priority = 1;
                } else {
                    connectionLink = new SppConnectionLink(this.device.getTargetAddr());
                }
                // Unlike the query methods, only an explicit Dual target counts as dual here;
                // Single or any other value starts a single-target transfer.
                this.isDualTarget = fotaSettings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual;
                this.fotaManager.startFota(connectionLink, this.fotaSettings.getBatteryLevelThrd(), this.fotaSettings.isBackgroundFOTA(), this.isDualTarget);
                // The run flag and STARTED status are set only after startFota returns without
                // throwing.
                sdkManager.fotaRunning = true;
                sdkManager.fotaStatus = FotaStatus.STATUS_STARTED;
            }
        } catch (Exception exception) {
            logger.e((Throwable) exception);
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            // A status set before the throw, such as FOTA_BIN_FILE_NOT_FOUND, is kept; only the
            // STATUS_UNKNOWN set on entry is replaced.
            if (sdkManager.fotaStatus == FotaStatus.STATUS_UNKNOWN)
                sdkManager.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.apiLock.isHeldByCurrentThread())
                this.apiLock.unlock();
        }
        this.logger.d("AB1562FotaControl", "function = startDataTransfer-end");
        // Queues a FotaStatusNotifier for this control on the main looper. It runs on the main
        // thread after this call has returned, whether or not the start succeeded.
        new Handler(((Context) this.connector.connectionManager.b).getMainLooper()).post(new FotaStatusNotifier(this));
        return LorvevelSdkManager.INSTANCE.fotaRunning;
    }

    @Override
    public final boolean stopDataTransfer() {
        this.logger.d("AB1562FotaControl", "function = stopDataTransfer-begin");
        boolean result = false;
        // flowLock is notified before apiLock is taken. A query waiting on flowLock holds apiLock,
        // so waking it first lets it release the lock instead of this call waiting out its 5 s;
        // notify wakes a single waiter.
        synchronized (this.flowLock) {
            this.logger.d("AB1562FotaControl", "state = notify FlowLock");
            this.flowLock.notify();
        }
        try {
            // Returns true only when the lock was obtained and cancel returned without throwing.
            if (this.apiLock.tryLock() || this.apiLock.tryLock(10000L, TimeUnit.MILLISECONDS)) {
                this.fotaManager.cancel();
                result = true;
            }
        } catch (Exception exception) {
            this.logger.e((Throwable) exception);
            LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
            sdkManager.fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (this.apiLock.isHeldByCurrentThread())
                this.apiLock.unlock();
        }
        this.logger.d("AB1562FotaControl", "function = stopDataTransfer-end");
        return result;
    }

    @Override
    public final void unregisterOTAStatusListener(LorvevelFOTAStatusListener lorvevelFOTAStatusListener) {
        this.logger.d("AB1562FotaControl", "function = unregisterOTAStatusListener-begin");
        synchronized (this.statusListeners) {
            if (this.statusListeners.contains(lorvevelFOTAStatusListener))
                this.statusListeners.remove(lorvevelFOTAStatusListener);

        }
        this.logger.d("AB1562FotaControl", "function = unregisterOTAStatusListener-end");
    }
}
