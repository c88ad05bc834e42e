/*
 * Routes host transport lifecycle callbacks (initialized, error, connected, waiting connectable,
 * disconnected) to one of several managers, chosen by an integer type and reached by casting the
 * stored target. On initialization most managers switch their parser to H4 and drop queued stages
 * under their stage lock, while the FOTA managers decide whether to restart, retry or query
 * progress. On connection the FOTA and MMI flow managers set H4 and connect; the connector path
 * first resets SDK controls and the flow queue, then connects the device by address. On
 * disconnection each manager clears its own state, then either reopens the transport or reports an
 * abnormal disconnect.
 */
package app.lorrodor;

import android.bluetooth.BluetoothAdapter;

import androidx.appcompat.widget.u_2;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;
import app.control.BaseFotaControl;
import app.control.CommandType;
import app.control.FlowRequest;
import app.control.FotaFailureHandler2;
import app.control.TransferCallback;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.ChipType;

import app.fota.FotaManager;

import app.fota2.LorvevelFotaManager;
import app.fota2.FotaListenerMgr2;

import app.firmware.FlashState;

import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;
import lorvevel.fota.manager.DualFotaManager;


import fotaenums.StageEnum;
import fotaenums.FotaError;

import fota.AgentCommand;
import fotamodel.FotaMode;
import fotamodel.FotaPhase;
import fota.FotaStatus2;

import host.HostCallback;
import host.DeviceConnection;

import packet2.HostType;

import mmi.MmiManager;


import mmi.Mmi1568Manager;

import app.flow.FlowController;

import peq.PeqManager;

import packet.CommandPacket;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 모든 Manager 플로우에서 HostCallback 관련 로직 처리
 */
public final class HostEventHandler
        implements HostCallback {
    /**
     * Selects which class target is cast to in every callback: 0 to 8 are the managers named in
     * the switch cases, any other value means an LorvevelConnector. A type that does not match the
     * target fails with ClassCastException.
     */
    public final int type;
    /**
     * Never reassigned; every callback casts it to the class that type selects, so the pair must
     * be chosen together when the handler is built.
     */
    public final Object target;

    public HostEventHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Runs after the host transport is initialized; for the stage-queue managers it discards any
     * stages left from before, so the next request starts from an empty queue.
     */
    @Override
    public final void onHostInitialized() {
        switch (type) {
            case 0:
                //AncManager - anc manager init
                AncManager manager = (AncManager) target;
                manager.transport.setParserMode(HostType.H4);
                boolean locked0 = false;
                try {
                    // A non-blocking tryLock is tried first and a timed wait of up to 5000 ms only
                    // if it fails; if the lock is still not obtained, the queue and current stage
                    // are left untouched, and an interrupt during the wait is caught and logged.
                    locked0 = manager.stageLock.tryLock() || manager.stageLock.tryLock(5000, TimeUnit.MILLISECONDS);
                    if (locked0) {
                        manager.stageQueue.clear();
                        manager.currentStage = null;
                    }
                } catch (Exception e) {
                    manager.logger.e(e);
                } finally {
                    // Unlock runs only when the lock was obtained, because unlocking a
                    // ReentrantLock the thread does not hold throws IllegalMonitorStateException.
                    if (locked0) manager.stageLock.unlock();
                }
                break;
            case 1:
                //FotaManager
                FotaManager mgr = (FotaManager) target;
                // stageQueue may be null here, so both this clear and the emptiness test below
                // check for null first.
                if (mgr.stageQueue != null)
                    mgr.stageQueue.clear();
                // A pending restart wins over every other case; the restart, commit and
                // pending-init flags are cleared only after restart() returns, so restart() still
                // sees their old values.
                if (mgr.restartRequested) {
                    mgr.restart();
                    mgr.restartRequested = false;
                    mgr.committing = false;
                    mgr.pendingInit = false;
                } else if (mgr.stageQueue == null || mgr.stageQueue.isEmpty()) {
                    // Reached only with an empty or null queue. Example: committing true and
                    // erasePending false sets pendingInit, calls resetConnection and then clears
                    // committing; with all three flags false nothing happens.
                    if (mgr.committing || mgr.erasePending || mgr.needRetry) {
                        if (mgr.committing) {
                            mgr.pendingInit = true;
                        }
                        mgr.resetConnection();
                        mgr.committing = false;
                    }
                } else {
                    // Stages are still queued, so instead of resetting anything the manager is
                    // asked to retry after 2000.
                    mgr.logger.d("LorvevelRaceFotaMgr", "mStagesQueue is not empty");
                    mgr.retryAfter(2000);
                }
                break;
            case 2:
                //Lorvevel1562FotaMgr
                app.fota2.FotaManager mgr2 = (app.fota2.FotaManager) target;
                mgr2.logger.d("Airoha1562FotaMgr", "onHostInitialized");
                // With no queued commands, progress is queried only while a flash is in progress
                // or the static started flag is set, choosing the dual or single query by
                // dualMode.
                if (mgr2.commandQueue == null || mgr2.commandQueue.isEmpty()) {
                    if (FlashState.flashing || app.fota2.FotaManager.started) {
                        mgr2.logger.d("Airoha1562FotaMgr", "queryAfterConnected()");
                        if (mgr2.dualMode) {
                            mgr2.queryDualFotaInfo2();
                        } else {
                            mgr2.querySingleFotaInfo2();
                        }
                    }
                } else {
                    // Queued commands remain, so only the response timer is started with 2000 and
                    // no query is sent.
                    mgr2.logger.d("Airoha1562FotaMgr", "mStagesQueue is not empty");
                    mgr2.startRspTimer(2000);
                }
                break;
            case 3:
                //RaceFotaManager
                RaceFotaManager manager2 = (RaceFotaManager) target;
                manager2.logger.d("LorvevelRaceFotaMgr", "function = onHostInitialized()");
                // A pending cancel has priority: the cancel command is sent, and cancel,
                // role-switch and running flags are all cleared so the branch below cannot run.
                if (manager2.cancelPending) {
                    manager2.startSendCancelCmd2();
                    manager2.cancelPending = false;
                    manager2.roleSwitching = false;
                    manager2.isRunning = false;
                } else if ((manager2.finished && manager2.isDoingCommit) || manager2.roleSwitching || manager2.isRunning) {
                    // Entered when a finished commit, a role switch or a running transfer was
                    // interrupted; a role switch is first reported as completed, then the manager
                    // is started again asynchronously.
                    if (manager2.roleSwitching) {
                        manager2.onFotaCompleted();
                    }
                    RaceFotaManager.startAsync(manager2);
                }
                // Cleared on every path, including when neither branch ran, so a role switch is
                // handled at most once per initialization.
                manager2.roleSwitching = false;
                break;
            case 4:
                //MmiManager
                MmiManager manager4 = (MmiManager) target;
                manager4.transport.setParserMode(HostType.H4);
                boolean locked4 = false;
                try {
                    locked4 = manager4.stageLock.tryLock() || manager4.stageLock.tryLock(5000, TimeUnit.MILLISECONDS);
                    if (locked4) {
                        manager4.stageQueue.clear();
                        manager4.currentStage = null;
                    }
                } catch (Exception e) {
                    manager4.logger.e(e);
                } finally {
                    if (locked4) manager4.stageLock.unlock();
                }
                break;
            case 5:
                //MmiFlowManager
                lorvevel.mmi.MmiManager mmiFlowManager = (lorvevel.mmi.MmiManager) target;
                // Unlike the other stage managers this path takes no lock; if setParserMode
                // throws, the queue is not cleared and the exception is only logged.
                try {
                    mmiFlowManager.transport.setParserMode(HostType.H4);
                    mmiFlowManager.stageQueue.clear();
                    mmiFlowManager.currentStage = null;
                } catch (Exception e) {
                    mmiFlowManager.logger.e(e);
                }
                break;
            case 6:
                //Mmi1568Manager
                Mmi1568Manager mgr6 = (Mmi1568Manager) target;
                mgr6.transport.setParserMode(HostType.H4);
                boolean locked6 = false;
                try {
                    locked6 = mgr6.lock.tryLock() || mgr6.lock.tryLock(5000, TimeUnit.MILLISECONDS);
                    if (locked6) {
                        mgr6.queue.clear();
                        mgr6.currentStage = null;
                    }
                } catch (Exception e) {
                    mgr6.logger.e(e);
                } finally {
                    if (locked6) mgr6.lock.unlock();
                }
                break;
            case 7:
                //FlowController
                FlowController controller = (FlowController) target;
                controller.transport.setParserMode(HostType.H4);
                boolean locked7 = false;
                try {
                    locked7 = controller.lock.tryLock() || controller.lock.tryLock(5000, TimeUnit.MILLISECONDS);
                    if (locked7) {
                        controller.queue.clear();
                        controller.currentStage = null;
                    }
                } catch (Exception e) {
                    controller.logger.e(e);
                } finally {
                    if (locked7) controller.lock.unlock();
                }
                break;
            case 8:
                //PeqManager
                PeqManager peqManager = (PeqManager) target;
                // Only the parser mode is reset; this manager keeps no stage queue here.
                peqManager.host.setParserMode(HostType.H4);
                break;
            default:
                //칩 이름 조회 플로우 등록
                LorvevelSdkManager sdk = LorvevelSdkManager.instance;
                sdk.getCommonControl();
                LorvevelConnector connector = (LorvevelConnector) target;
                sdk.addFlow(new FlowRequest(CommandType.GET_CHIP_NAME, LorvevelMessageID.GET_CHIP_SETTING, connector.firmwareListener));
        }
    }

    /**
     * Only the three FOTA managers and the connector react; the other types ignore host errors.
     */
    @Override
    public final void onHostError(int errorCode) {
        switch (type) {
            case 0:
                //AncManager
            case 4:
                //MmiManager
            case 5:
                //MmiFlowManager
            case 6:
                //Mmi1568Manager
            case 7:
                //FlowController
            case 8:
                //PeqManager
                break;
            case 1:
                //FotaManager
                FotaManager mgr = (FotaManager) target;
                android.support.v4.media.c_2.x("onHostError: ", errorCode, mgr.logger, "LorvevelRaceFotaMgr");
                // needRetry is cleared before the error is reported, so a later initialization
                // does not call resetConnection for this failure unless another flag asks for it.
                mgr.needRetry = false;
                mgr.listenerMgr.notifyError2(StageEnum.Unknown, FotaError.CONNECTION_ERROR);
                break;
            case 2:
                //Lorvevel1562FotaMgr
                app.fota2.FotaManager mgr2 = (app.fota2.FotaManager) target;
                android.support.v4.media.c_2.x("onHostError: ", errorCode, mgr2.logger, "Airoha1562FotaMgr");
                // started is static, so clearing it stops the after-connect query for every
                // instance of this manager, not only this one.
                app.fota2.FotaManager.started = false;
                mgr2.hub.notifyError(AgentCommand.None, FotaStatus2.CONNECTION_ERROR);
                break;
            case 3:
                //RaceFotaManager
                RaceFotaManager manager2 = (RaceFotaManager) target;
                manager2.logger.d("LorvevelRaceFotaMgr", "function = onHostError(" + errorCode + ")");
                // isRunning is cleared before notifying, so a later initialization does not
                // restart the transfer on account of this error.
                manager2.isRunning = false;
                manager2.notifyError("Connection Error: " + errorCode);
                break;
            default:
                // The connector logs the raw error code and reports the fixed status 1031 to its
                // listeners.
                LorvevelConnector connector = (LorvevelConnector) target;
                connector.logger.e("LorvevelConnector", "function = onHostError: " + errorCode);
                connector.notifyConnectionStatus(1031);
        }
    }

    /**
     * Types 0, 4, 6, 7 and 8 return at once; the FOTA managers and the MMI flow manager set their
     * parser to H4 and then connect.
     */
    @Override
    public final void onHostConnected() {
        switch (type) {
            case 0:
                //AncManager
                return;
            case 1:
                //FotaManager
                FotaManager mgr = (FotaManager) target;
                // The parser mode is set before connect() in each manager path here.
                mgr.connection.setParserMode(HostType.H4);
                mgr.connection.connect();
                break;
            case 2:
                //Lorvevel1562FotaMgr
                app.fota2.FotaManager mgr2 = (app.fota2.FotaManager) target;
                mgr2.logger.d("Airoha1562FotaMgr", "onHostConnected");
                mgr2.connection.setParserMode(HostType.H4);
                mgr2.connection.connect();
                break;
            case 3:
                //RaceFotaManager
                RaceFotaManager manager2 = (RaceFotaManager) target;
                manager2.logger.d("LorvevelRaceFotaMgr", "function = onHostConnected()");
                manager2.connection.setParserMode(HostType.H4);
                manager2.connection.connect();
                break;
            case 4:
                return;
            case 5:
                //MmiFlowManager
                lorvevel.mmi.MmiManager mmiFlowManager = (lorvevel.mmi.MmiManager) target;
                mmiFlowManager.logger.d("LorvevelMmiMgr", "onHostConnected");
                mmiFlowManager.transport.setParserMode(HostType.H4);
                mmiFlowManager.transport.connect();
                return;
            case 6:
            case 7:
            case 8:
                return;
            default:
                //SDK 매니저 초기화
                LorvevelSdkManager sdk = LorvevelSdkManager.instance;
                // Both blocks below take the same static flowLock in turn, each waiting up to 3000
                // ms; if a lock cannot be obtained, that reset is skipped and the code still goes
                // on to connect.
                ReentrantLock sdkLock = LorvevelSdkManager.flowLock;
                LorvevelLogger sdkLogger = sdk.logger;
                sdkLogger.d("LorvevelSDK", "function = initMgr-begin");
                boolean sdkLocked = false;
                try {
                    sdkLocked = sdkLock.tryLock() || sdkLock.tryLock(3000L, TimeUnit.MILLISECONDS);
                    if (sdkLocked) {
                        // After the manager is destroyed, every chip-specific control is dropped
                        // and the chip type set to UNKNOWN with chipInitialized false, so no
                        // control from the previous connection stays reachable.
                        sdk.destroyManager();
                        sdk.commonControl = null;
                        sdk.ab1568Control = null;
                        sdk.ab155xFotaControl = null;
                        sdk.ab155xControl = null;
                        sdk.peqControl = null;
                        sdk.ab1562Control = null;
                        sdk.chipType = ChipType.UNKNOWN;
                        sdk.chipInitialized = false;
                    }
                } catch (Exception e) {
                    sdkLogger.e(e);
                } finally {
                    if (sdkLocked) sdkLock.unlock();
                }
                sdkLogger.d("LorvevelSDK", "function = initMgr-end");

                //플로우 큐 초기화
                LorvevelSdkManager flowSdk = LorvevelSdkManager.instance;
                ReentrantLock flowLock = LorvevelSdkManager.flowLock;
                LorvevelLogger flowLogger = flowSdk.logger;
                flowLogger.d("LorvevelSDK", "function = initFlowQueue-begin");
                boolean flowLocked = false;
                try {
                    // Discards any queued flows and the running one; this is done after the
                    // control reset above, under a separate acquisition of the same lock.
                    flowLocked = flowLock.tryLock() || flowLock.tryLock(3000L, TimeUnit.MILLISECONDS);
                    if (flowLocked) {
                        LorvevelSdkManager.flowQueue.clear();
                        LorvevelSdkManager.runningFlow = null;
                    }
                } catch (Exception e) {
                    flowLogger.e(e);
                } finally {
                    if (flowLocked) flowLock.unlock();
                }
                flowLogger.d("LorvevelSDK", "function = initFlowQueue-end");

                LorvevelConnector connector = (LorvevelConnector) target;
                u_2 linker = connector.connectionManager;
                String targetAddr = connector.device.getTargetAddr();
                // checkBluetoothAddress accepts only the colon-separated, upper-case form; the
                // device is connected only when its address is valid and is a key of the
                // connection manager's address map, otherwise an error is logged and nothing
                // connects.
                if (!BluetoothAdapter.checkBluetoothAddress(targetAddr)) {
                    ((LorvevelLogger) linker.c).e("LorvevelLinker", "error = not a valid Bluetooth address: " + targetAddr);
                } else if (!((HashMap) linker.f).containsKey(targetAddr)) {
                    ((LorvevelLogger) linker.c).e("LorvevelLinker", "error = not a connected device: " + targetAddr);
                } else {
                    ((DeviceConnection) ((HashMap) linker.f).get(targetAddr)).connect();
                }
        }
    }

    /**
     * Only the connector reacts, reporting status 1001; every manager type ignores this callback.
     */
    @Override
    public final void onHostWaitingConnectable() {
        switch (type) {
            case 0:
                //AncManager
            case 1:
                //FotaManager
            case 2:
                //Lorvevel1562FotaMgr
            case 3:
                //RaceFotaManager
            case 4:
                //MmiManager
            case 5:
                //MmiFlowManager
            case 6:
                //Mmi1568Manager
            case 7:
                //FlowController
            case 8:
                //PeqManager
                break;
            default:
                ((LorvevelConnector) target).notifyConnectionStatus(1001);
        }
    }

    @Override
    public final void onHostDisconnected() {
        switch (type) {
            case 0:
                //AncManager
                AncManager anc = (AncManager) target;
                anc.logger.d("LorvevelAncMgr", "onHostDisconnected reopen flag: " + anc.transport.autoReconnect);
                // The response timer is stopped before a possible reopen so it cannot fire for a
                // request sent on the lost link; reopen happens only when autoReconnect is set.
                anc.stopResponseTimer();
                if (anc.transport.autoReconnect)
                    anc.transport.reopen();
                return;
            case 1:
                //FotaManager
                FotaManager mgr = (FotaManager) target;
                mgr.logger.d("LorvevelRaceFotaMgr", "onHostDisconnected");
                // Timers, state and resources are released first and the static
                // CommandPacket.pending flag cleared, then the stage queue is emptied when it
                // exists.
                mgr.stopTimers();
                mgr.resetState();
                mgr.releaseResources();
                CommandPacket.pending = false;
                if (mgr.stageQueue != null) {
                    mgr.logger.d("LorvevelRaceFotaMgr", "clear mStagesQueue");
                    mgr.stageQueue.clear();
                    mgr.currentStage = null;
                }
                // A disconnect while committing or with an erase pending leads to a reopen with no
                // error; otherwise needRetry is cleared and ABNORMALLY_DISCONNECTED is reported.
                if (mgr.committing || mgr.erasePending) {
                    mgr.connection.reopen();
                } else {
                    mgr.needRetry = false;
                    mgr.listenerMgr.notifyError2(StageEnum.Unknown, FotaError.ABNORMALLY_DISCONNECTED);
                }
                break;
            case 2:
                //Lorvevel1562FotaMgr
                app.fota2.FotaManager mgr2 = (app.fota2.FotaManager) target;
                mgr2.logger.d("Airoha1562FotaMgr", "onHostDisconnected");
                // While flashing, the disconnect is treated as completion: each listener logs
                // onCompleted, and the target must be a LorvevelFotaManager or the cast below
                // throws ClassCastException.
                mgr2.cleanForStop();
                if (FlashState.flashing) {
                    // mgr2 must be an LorvevelFotaManager on this path, or the cast throws.
                    LorvevelFotaManager fotaManager = (LorvevelFotaManager) mgr2;
                    FotaListenerMgr2 exListenerMgr = fotaManager.listenerMgr;
                    exListenerMgr.logger.d("LorvevelFotaExListenerMgr", "notifyCompleted");
                    for (FotaFailureHandler2 listener : (Collection<FotaFailureHandler2>) exListenerMgr.listeners.values()) {
                        if (listener != null) {
                            listener.control.logger.d("AB1562FotaControl", "function = onCompleted");
                        }
                    }
                    // Phase and mode go back to UNKNOWN only when fastMode is off.
                    if (!fotaManager.fastMode) {
                        fotaManager.currentPhase = FotaPhase.UNKNOWN;
                        fotaManager.currentMode = FotaMode.UNKNOWN;
                    }
                    // In fast mode the transport is reopened and started stays set; otherwise
                    // started is cleared.
                    if (mgr2.fastMode) {
                        mgr2.connection.reopen();
                    } else {
                        app.fota2.FotaManager.started = false;
                    }
                } else if (app.fota2.FotaManager.started) {
                    // Not flashing but started: the flag is cleared before ABNORMALLY_DISCONNECTED
                    // is reported, so the error is raised once.
                    app.fota2.FotaManager.started = false;
                    mgr2.logger.d("Airoha1562FotaMgr", "notifyAppListenerUnexptedDisconencted");
                    mgr2.hub.notifyError(AgentCommand.None, FotaStatus2.ABNORMALLY_DISCONNECTED);
                }
                break;
            case 3:
                //RaceFotaManager
                RaceFotaManager manager2 = (RaceFotaManager) target;
                manager2.logger.d("LorvevelRaceFotaMgr", "function = onHostDisconnected()");
                // Timers and queued stages are dropped before the flags are examined, so whichever
                // branch runs below starts from an empty queue.
                manager2.onCommitStarted();
                manager2.cancelRespTimers();
                manager2.cancelLongPacketTimer();
                if (manager2.stageQueue != null) {
                    manager2.logger.d("LorvevelRaceFotaMgr", "state = clear mStagesQueue");
                    manager2.stageQueue.clear();
                    manager2.currentStage = null;
                }
                android.support.v4.media.c_2.B(new StringBuilder("variable = mIsDoingRoleSwitch: "), manager2.roleSwitching,
                        manager2.logger, "LorvevelRaceFotaMgr");
                android.support.v4.media.c_2.B(new StringBuilder("variable = mIsDoingCommit: "), manager2.isDoingCommit,
                        manager2.logger, "LorvevelRaceFotaMgr");
                // Checked in order commit, role switch, running. During a commit each listener
                // logs onCompleted, then a finished transfer reopens the link and an unfinished
                // one only clears isRunning. The listener loops cast to DualFotaManager and throw
                // for any other RaceFotaManager.
                if (manager2.isDoingCommit) {
                    for (TransferCallback listener : (List<TransferCallback>) ((DualFotaManager) manager2).listeners2) {
                        if (listener != null) {
                            BaseFotaControl control = listener.control;
                            control.logger.d(control.logTag, "function = onCompleted");
                        }
                    }
                    if (manager2.finished) {
                        manager2.connection.reopen();
                    } else {
                        manager2.isRunning = false;
                    }
                } else if (manager2.roleSwitching) {
                    // A role switch is expected to drop the link: listeners log the notification
                    // and the transport is reopened without an error.
                    for (TransferCallback listener : (List<TransferCallback>) ((DualFotaManager) manager2).listeners2) {
                        if (listener != null) {
                            BaseFotaControl control = listener.control;
                            control.logger.d(control.logTag, "function = onRhoNotification");
                        }
                    }
                    manager2.connection.reopen();
                } else if (manager2.isRunning) {
                    // An interrupted transfer clears both this manager's and the SDK-wide running
                    // flag before ABNORMALLY_DISCONNECTED is reported.
                    manager2.isRunning = false;
                    LorvevelSdkManager.INSTANCE.fotaRunning = false;
                    ((DualFotaManager) manager2).notifyError(FotaErrorCode.ABNORMALLY_DISCONNECTED);
                }
                break;
            case 4:
                //MmiManager
                MmiManager manager3 = (MmiManager) target;
                manager3.logger.d("LorvevelMmiMgr", "onHostDisconnected reopen flag: " + manager3.transport.autoReconnect);
                manager3.stopRspTimer();
                if (manager3.transport.autoReconnect)
                    manager3.transport.reopen();
                break;
            case 5:
                //MmiFlowManager
                lorvevel.mmi.MmiManager mmiFlowManager = (lorvevel.mmi.MmiManager) target;
                android.support.v4.media.c_2.B(new StringBuilder("onHostDisconnected reopen flag: "),
                        mmiFlowManager.transport.autoReconnect, mmiFlowManager.logger, "LorvevelMmiMgr");
                try {
                    // Timers are cancelled and the queue cleared while synchronized on the queue;
                    // the reopen check sits outside the try, so it still runs when cleanup throws.
                    mmiFlowManager.cancelTimers();
                    synchronized (mmiFlowManager.stageQueue) {
                        mmiFlowManager.stageQueue.clear();
                        mmiFlowManager.currentStage = null;
                    }
                } catch (Exception e) {
                    mmiFlowManager.logger.e(e);
                }
                if (mmiFlowManager.transport.autoReconnect)
                    mmiFlowManager.transport.reopen();
                break;
            case 6:
                //Mmi1568Manager
                Mmi1568Manager mmi1568Manager = (Mmi1568Manager) target;
                mmi1568Manager.logger.d("AirohaMmiMgr1568", "onHostDisconnected reopen flag: " + mmi1568Manager.transport.autoReconnect);
                // reset() runs before any reopen, so a reconnect starts from cleared manager
                // state.
                mmi1568Manager.reset();
                if (mmi1568Manager.transport.autoReconnect)
                    mmi1568Manager.transport.reopen();
                break;
            case 7:
                //FlowController
                FlowController controller = (FlowController) target;
                controller.logger.d("AirohaMmiMgr158x", "onHostDisconnected reopen flag: " + controller.transport.autoReconnect);
                // The controller is stopped first, then reopened only if autoReconnect is set.
                controller.stop();
                if (controller.transport.autoReconnect)
                    controller.transport.reopen();
                break;
            case 8:
                //PeqManager
                PeqManager peqManager = (PeqManager) target;

                android.support.v4.media.c_2.B(new StringBuilder("onHostDisconnected reopen flag: "),
                        peqManager.host.autoReconnect, peqManager.logger, "LorvevelPeqMgr");
                // This manager has no state to clear, so only the reopen flag is checked.
                if (peqManager.host.autoReconnect)
                    peqManager.host.reopen();
                break;
            // The connector reports status 1022 to its listeners and then asks the SDK to destroy
            // its manager.
            default:
                ((LorvevelConnector) target).notifyConnectionStatus(1022);
                LorvevelSdkManager.instance.destroyManager();
        }
    }
}
