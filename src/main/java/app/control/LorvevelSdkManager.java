/*
 * Serializes device requests and hands out per-chip control objects for the connected device.
 * addFlow queues a FlowRequest in the static flowQueue and, while holding the fair static
 * flowLock, starts runNextFlow only when no flow is running; runNextFlow moves one request into
 * runningFlow, and execFlow routes it by CommandType to the PEQ, common or chip-specific control.
 * A flow that is rejected or throws is dropped and the next one starts at once. The getters cache
 * one control per chip family and rebuild it, destroying the old one, when the connector's target
 * address differs from the cached control's device. Only getCommonControl works before
 * chipInitialized is set.
 */
package app.control;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.ChipType;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.sdk.api.utils.FotaStatus;
import peq.PeqManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class LorvevelSdkManager {
    public LorvevelSdkManager() {
        this.logger = LorvevelLogger.getInstance();
        this.chipType = ChipType.UNKNOWN;
        this.deviceType = DeviceType.UNKNOWN;
        this.fotaStatus = FotaStatus.STATUS_UNKNOWN;
        this.fotaRunning = false;
        this.flowCancelled = false;
        this.chipInitialized = false;
    }

    /**
     * Queues the request first, so it is never lost; if the lock cannot be taken within 3000 ms
     * the request stays queued without being started here.
     */
    public final void addFlow(FlowRequest flowData) {
        ReentrantLock lock = flowLock;
        logger.d("LorvevelSDK", "function = addFlow-begin");
        logger.d("LorvevelSDK", "state = addFlow: " + flowData.action);

        flowQueue.add(flowData);

        try {
            // The untimed tryLock is tried first; since flowLock is fair, only the timed tryLock
            // waits its turn behind other threads.
            boolean tryLockResult = lock.tryLock();
            if (tryLockResult || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                // A flow that was accepted stays in runningFlow, so further calls only enqueue
                // until runningFlow is cleared and runNextFlow runs again.
                if (runningFlow == null) {
                    runNextFlow();
                }
                else {
                    logger.d("LorvevelSDK", "state = mRunningFlow: " + runningFlow.action);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            // The timed tryLock may have failed, so unlocking only when held avoids
            // IllegalMonitorStateException.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        logger.d("LorvevelSDK", "function = addFlow-end");
    }

    /**
     * Tears down every cached control under flowLock; if the lock is not acquired within 3000 ms,
     * nothing is destroyed.
     */
    public final void destroyManager() {
        ReentrantLock flowLock2 = flowLock;
        logger.d("LorvevelSDK", "function = destroyMgr-begin");

        try {
            boolean tryLockResults = flowLock2.tryLock();
            if (tryLockResults || flowLock2.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                // Each cached control is destroyed only if it exists; the fields keep their
                // references afterwards.
                AB155xDeviceControl controlInstance1 = ab155xControl;
                if (controlInstance1 != null) {
                    controlInstance1.mmiMgr.destroy();
                }

                LorvevelDeviceControlImpl controlInstance2 = ab1562Control;
                if (controlInstance2 != null) {
                    controlInstance2.deviceFlow.destroy();
                }

                AB155xDeviceControl controlInstance3 = ab1568Control;
                if (controlInstance3 != null) {
                    controlInstance3.mmiMgr.destroy();
                }

                AB155xDeviceControl controlInstance4 = ab158xControl;
                if (controlInstance4 != null) {
                    controlInstance4.mmiMgr.destroy();
                }

                LorvevelPeqControl peqInstance = peqControl;
                if (peqInstance != null) {
                    peqInstance.peqMgr.destroy();
                }

                CommonControl commonInstance = commonControl;
                if (commonInstance != null) {
                    commonInstance.manager.destroy();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (flowLock2.isHeldByCurrentThread()) {
                flowLock2.unlock();
            }
        }

        logger.d("LorvevelSDK", "function = destroyMgr-end");
    }

    /**
     * Called with flowLock held from runNextFlow, which is why runNextFlow can be re-entered here
     * without deadlock.
     */
    public final void execFlow(FlowRequest flowData) {
        logger.d("LorvevelSDK", "function = execFlow-begin");
        boolean result;
        // EQ actions go to the PEQ control instance currently held in peqControl, chip name and
        // type queries go to commonControl, and all other actions go to the device control for the
        // current chip type.
        switch (flowData.action) {
            case GET_ALL_EQ_SETTINGS:
            case GET_RUNNING_EQ_SETTINGS:
            case SET_EQ_SETTINGS:
            case RESET_EQ_SETTINGS:
            case REPLACE_EQ_SETTINGS:
                result = peqControl.acceptsMessage(flowData);
                break;
            case GET_CHIP_NAME:
            case GET_DEVICE_TYPE:
            case GET_NVDM_VERSION:
                result = commonControl.acceptsMessage(flowData);
                break;
            default:
                // getDeviceControl may return null when there is no connector or the chip is not
                // initialized; the resulting exception is caught in runNextFlow, which then skips
                // to the next flow.
                LorvevelDeviceControl deviceControl = getDeviceControl();
                result = ((SdkBaseControl) deviceControl).acceptsMessage(flowData);
                break;
        }

        // A rejected request is dropped and the next one starts immediately; each consecutive
        // rejection adds one more nested runNextFlow call.
        if(!result){
            logger.d("LorvevelSDK", "state = ret is false");
            runningFlow = null;
            runNextFlow();
        }

        logger.d("LorvevelSDK", "function = execFlow-end");
    }

    /**
     * Returns the CommonControl for the connected device, recreating it when the target device changed.
     */
    public final CommonControl getCommonControl() {
        // Unlike the device, PEQ and FOTA getters, this one does not require chipInitialized.
        if (connector == null) {
            logger.d("LorvevelSDK", "error = mLorvevelConnector is null");
            return null;
        }

        // The old instance is captured first so it can be destroyed after the field is replaced.
        CommonControl current = commonControl;
        if (commonControl == null) {
            logger.d("LorvevelSDK", "state = create LorvevelCommonControl");
            commonControl = new CommonControl(connector);
        }
        else if (isDeviceChanged(current.device)) {
            // The old manager is destroyed before a new control replaces it, so only one stays
            // active.
            current.manager.destroy();
            logger.d("LorvevelSDK", "state = create another LorvevelCommonControl");
            commonControl = new CommonControl(connector);
        }

        LorvevelCommonMgr controlManager = commonControl.manager;
        // The chip type is pushed on every call, not only on creation, so a chip type set later
        // still reaches the common manager.
        controlManager.setChipType(chipType.getName());
        return commonControl;
    }

    /**
     * Returns one cached control per chip family; any chip type not listed below gets null.
     */
    public final LorvevelDeviceControl getDeviceControl() {
        if (connector == null) {
            logger.d("LorvevelSDK", "error = mLorvevelConnector is null");
            return null;
        }

        if (chipInitialized == false) {
            logger.d("LorvevelSDK", "error = chip not initialized");
            return null;
        }
        // Chip types are grouped: AB1562 and AB1562E share one control; the AB1568 and AB1565 dual
        // and single types share another; the V3 types and AB158x share a third.
        switch (chipType) {
            case AB155x: {
                AB155xDeviceControl current = ab155xControl;
                if (ab155xControl == null) {
                    logger.d("LorvevelSDK", "state = create AB155xDeviceControl");
                    ab155xControl = new AB155xDeviceControl(connector);
                } else if (isDeviceChanged(current.agentDevice)) {
                    current.mmiMgr.destroy();
                    logger.d("LorvevelSDK", "state = create another AB155xDeviceControl");
                    ab155xControl = new AB155xDeviceControl(connector);
                }

                return ab155xControl;
            }
            case AB1562:
            case AB1562E: {
                LorvevelDeviceControlImpl current = ab1562Control;
                if (ab1562Control == null) {
                    logger.d("LorvevelSDK", "state = create AB1562DeviceControl");
                    ab1562Control = new LorvevelDeviceControlImpl(connector);
                } else if (isDeviceChanged(current.agentDevice)) {
                    current.deviceFlow.destroy();
                    logger.d("LorvevelSDK", "state = create another AB1562DeviceControl");
                    ab1562Control = new LorvevelDeviceControlImpl(connector);
                }

                return ab1562Control;
            }
            case AB1568_DUAL:
            case AB1565_DUAL:
            case AB1568: {
                AB155xDeviceControl current = ab1568Control;
                if (ab1568Control == null) {
                    logger.d("LorvevelSDK", "state = create AB1568DeviceControl");
                    ab1568Control = new Ab1568DeviceControl(connector);
                } else if (isDeviceChanged(current.agentDevice)) {
                    current.mmiMgr.destroy();
                    logger.d("LorvevelSDK", "state = create another AB1568DeviceControl");
                    ab1568Control = new Ab1568DeviceControl(connector);
                }

                return ab1568Control;
            }
            case AB1568_DUAL_V3:
            case AB1565_DUAL_V3:
            case AB1568_V3:
            case AB158x: {
                AB155xDeviceControl current = ab158xControl;
                if (ab158xControl == null) {
                    logger.d("LorvevelSDK", "state = create AB158xDeviceControl");
                    ab158xControl = new GestureSettingsController(connector);
                } else if (isDeviceChanged(current.agentDevice)) {
                    ab158xControl.mmiMgr.destroy();
                    logger.d("LorvevelSDK", "state = create another AB158xDeviceControl");
                    ab158xControl = new GestureSettingsController(connector);
                }

                return ab158xControl;
            }
            default:
                return null;
        }
    }

    /**
     * Besides creating or replacing the PEQ control, every call rewrites the PeqManager command
     * codes for the current chip.
     */
    public final LorvevelPeqControl getPeqControl() {
        if (connector == null) {
            logger.d("LorvevelSDK", "error = mLorvevelConnector is null");
            return null;
        } else if (chipInitialized == false) {
            logger.d("LorvevelSDK", "error = chip not initialized");
            return null;
        } else {
            LorvevelPeqControl current = peqControl;
            if (peqControl == null) {
                logger.d("LorvevelSDK", "state = create LorvevelPEQControl");
                peqControl = new LorvevelPeqControl(connector);
            } else if (isDeviceChanged(current.device)) {
                peqControl.peqMgr.destroy();
                logger.d("LorvevelSDK", "state = create another LorvevelPEQControl");
                peqControl = new LorvevelPeqControl(connector);
            }

            PeqManager peqManager = peqControl.peqMgr;
            String chipName = chipType.getName();
            peqManager.chipName = chipName;

            // The chip name match ignores case.
            boolean isLorvevelPeqControl = chipName.equalsIgnoreCase("AB158x");
            boolean isAb1568v3 = chipName.equalsIgnoreCase("AB1568_V3");
            boolean isAB1565v3 = chipName.equalsIgnoreCase("AB1565_DUAL_V3");
            boolean isAB1568DualV3 = chipName.equalsIgnoreCase("AB1568_DUAL_V3");
            if (isLorvevelPeqControl || isAb1568v3 || isAB1565v3 || isAB1568DualV3) {
                // These command codes are static on PeqManager, so they apply to every PeqManager
                // and are rewritten on each call.
                PeqManager.cmdBaseRead = 58369;
                PeqManager.cmdBaseWrite = 58370;
                PeqManager.cmdBase =  58384;
            } else {
                PeqManager.cmdBaseRead = 62003;
                PeqManager.cmdBaseWrite = 62004;
                PeqManager.cmdBase = 62048;
            }

            return peqControl;
        }
    }

    /**
     * Chip types not listed below, AB1562E excepted, return null, including AB155x-family types
     * that getDeviceControl does handle.
     */
    public final LorvevelFOTAControl getFotaControl() {
        if (connector == null) {
            logger.d("LorvevelSDK", "error = mLorvevelConnector is null");
            return null;
        } else if (chipInitialized == false) {
            logger.d("LorvevelSDK", "error = chip not initialized");
            return null;
        } else {
            switch (chipType) {
                case AB155x: {
                    LorvevelFotaControl current = ab155xFotaControl;
                    if (ab155xFotaControl == null) {
                        logger.d("LorvevelSDK", "state = create AB155xFotaControl");
                        ab155xFotaControl = new LorvevelFotaControl(connector);
                    } else if (isDeviceChanged(current.device)) {
                        current.destroy();
                        logger.d("LorvevelSDK", "state = create another AB155xFotaControl");
                        ab155xFotaControl = new LorvevelFotaControl(connector);
                    }

                    return ab155xFotaControl;
                }
                case AB1562:
                case AB1562E: {
                    Ab1562FotaControl current = ab1562FotaControl;
                    if (ab1562FotaControl == null) {
                        logger.d("LorvevelSDK", "state = create AB1562FotaControl");
                        ab1562FotaControl = new Ab1562FotaControl(connector);
                    } else if (isDeviceChanged(current.device)) {
                        current.destroy();
                        logger.d("LorvevelSDK", "state = create another AB1562FotaControl");
                        ab1562FotaControl = new Ab1562FotaControl(connector);
                    }

                    return ab1562FotaControl;
                }
                // AB158x shares the ab1568FotaControl field with AB1568 and AB1568_V3 but uses the
                // two-argument constructor; whichever branch created the instance, it is reused
                // until the device address changes.
                case AB158x: {
                    BaseFotaControl current = ab1568FotaControl;
                    if (ab1568FotaControl == null) {
                        logger.d("LorvevelSDK", "state = create AB1568FotaControl");
                        ab1568FotaControl = new BaseFotaControl(connector, 0);
                    } else if (isDeviceChanged(current.device)) {
                        current.destroy();
                        logger.d("LorvevelSDK", "state = create another AB1568FotaControl");
                        ab1568FotaControl = new BaseFotaControl(connector, 0);
                    }

                    return ab1568FotaControl;
                }
                case AB1568:
                case AB1568_V3: {
                    BaseFotaControl current = ab1568FotaControl;
                    if (ab1568FotaControl == null) {
                        logger.d("LorvevelSDK", "state = create AB1568FotaControl");
                        ab1568FotaControl = new BaseFotaControl(connector);
                    } else if (isDeviceChanged(current.device)) {
                        current.destroy();
                        logger.d("LorvevelSDK", "state = create another AB1568FotaControl");
                        ab1568FotaControl = new BaseFotaControl(connector);
                    }

                    return ab1568FotaControl;
                }
                // Dual chip types use a separate RelayFotaControl cached in its own field.
                case AB1565_DUAL:
                case AB1568_DUAL:
                case AB1565_DUAL_V3:
                case AB1568_DUAL_V3: {
                    BaseFotaControl current = ab1568RelayFotaControl;
                    if (ab1568RelayFotaControl == null) {
                        logger.d("LorvevelSDK", "state = create AB1568RelayFotaControl");
                        ab1568RelayFotaControl = new RelayFotaControl(connector);
                    } else if (isDeviceChanged(current.device)) {
                        ab1568RelayFotaControl.destroy();
                        logger.d("LorvevelSDK", "state = create another AB1568RelayFotaControl");
                        ab1568RelayFotaControl = new RelayFotaControl(connector);
                    }

                    return ab1568RelayFotaControl;
                }
                default:
                    return null;
            }
        }
    }

    /**
     * Compares target addresses only; both the given device and connector.device must be non-null,
     * and callers check connector first.
     */
    public final boolean isDeviceChanged(LorvevelDevice device) {
        LorvevelDevice connectedDevice = connector.device;
        boolean changed = !device.getTargetAddr().equals(connectedDevice.getTargetAddr());
        return changed;
    }

    /**
     * Takes one request from the queue and runs it; it can be re-entered by the same thread
     * through execFlow, since ReentrantLock counts holds.
     */
    public final void runNextFlow() {
        ReentrantLock lock = flowLock;
        logger.d("LorvevelSDK", "function = runNextFlow-begin");

        try {
            boolean tryLockResult = lock.tryLock();

            if (tryLockResult || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                ConcurrentLinkedQueue queue = flowQueue;
                // With an empty queue, runningFlow is cleared so the next addFlow starts work; the
                // return still passes through the finally block and unlocks.
                if(queue.isEmpty()){
                    runningFlow = null;
                    logger.d("LorvevelSDK", "state = mFlowQueue-isEmpty");
                    return;
                }

                // poll can still return null if another thread emptied the queue after the isEmpty
                // check.
                runningFlow = (FlowRequest)queue.poll();

                if(runningFlow != null){
                    execFlow(runningFlow);
                } else {
                    logger.d("LorvevelSDK", "state = mRunningFlow is null");
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupted lock wait or an exception from execFlow, drops
            // the current flow and moves on to the next one.
            logger.e(e);
            runningFlow = null;
            runNextFlow();
        } finally {
            // Releases one hold per call, so nested calls unwind the reentrant lock level by
            // level.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }

        logger.d("LorvevelSDK", "function = runNextFlow-end");

    }

    /**
     * Static and shared by all instances; null means no flow is in progress.
     */
    public static FlowRequest runningFlow;
    /**
     * Singleton that the handlers use for the global fotaStatus and fotaRunning.
     */
    public static final LorvevelSdkManager INSTANCE = new LorvevelSdkManager();
    // The name other callers use for the same instance.
    public static final LorvevelSdkManager instance = INSTANCE;
    /**
     * Fair lock guarding the queue hand-off and runningFlow.
     */
    public static final ReentrantLock flowLock = new ReentrantLock(true);
    /**
     * Unbounded queue of FlowRequest objects, safe for concurrent adds without holding flowLock.
     */
    public static final ConcurrentLinkedQueue flowQueue = new ConcurrentLinkedQueue();
    /**
     * Every getter returns null while this is null.
     */
    public LorvevelConnector connector;
    public CommonControl commonControl;
    public LorvevelPeqControl peqControl;
    public AB155xDeviceControl ab155xControl;
    public LorvevelDeviceControlImpl ab1562Control;
    public Ab1568DeviceControl ab1568Control;
    public GestureSettingsController ab158xControl;
    public LorvevelFotaControl ab155xFotaControl;
    public Ab1562FotaControl ab1562FotaControl;
    public BaseFotaControl ab1568FotaControl;
    public RelayFotaControl ab1568RelayFotaControl;
    public final LorvevelLogger logger;
    /**
     * Selects the control family in the getters and is pushed by name to the common and PEQ
     * managers.
     */
    public ChipType chipType;
    public DeviceType deviceType;
    public FotaStatus fotaStatus;
    public boolean fotaRunning;
    public boolean flowCancelled;
    /**
     * Must be true before the device, PEQ and FOTA getters return a control.
     */
    public boolean chipInitialized;
}
