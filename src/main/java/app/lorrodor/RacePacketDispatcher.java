/*
 * Routes each packet received from the host to one of nine handlers, chosen by the fixed type
 * code, and drives the manager object held in target through its queue of request stages. Handlers
 * other than the share-mode one read the 16-bit ID from bytes 4 and 5 and the kind from byte 1.
 * Most first take the manager's lock or monitor and let notification packets short-circuit. They
 * then check that a current stage is waiting and matches, hand it the packet, and finish, retry,
 * stop or advance. To advance they poll the next stage from the manager's queue, start it, or
 * unlock the transport once the queue is empty. The type and target must agree, because the first
 * line of every handler casts target and throws ClassCastException on a mismatch.
 */
package app.lorrodor;

import android.util.Log;

import lorvevel.anc.stage.AncRequest;
import lorvevel.anc.stage.BaseAncStage;
import app.firmware.FlashState;
import app.firmware.OperationStage;
import app.firmware.OperationStatus;
import app.fota.FotaManager;
import app.fota.stage.FotaAction;
import app.fota.stage.FotaCommand;
import app.fota.stage.FotaSkipType;
import app.fota2.FotaListener;
import app.mmi.MmiStage;
import app.mmi.MmiStageNode;
import app.mmi2.DeviceSettings;
import app.mmi2.Mmi158xStageNode;
import app.peq.stage.PeqStage;
import core.AppState;
import host.HostPacketListener;
import host.HostScheduleTask;
import mmi.MmiManager;
import app.command.BaseStage;
import app.command.ResponseMatcher;
import mmi.Mmi1568Manager;
import app.flow.FlowController;
import peq.PeqManager;
import race.RaceCommand2;
import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;
import fota.core.FotaStage;
import fota.core.FotaTask;
import fota.core.StageType;
import util.ByteUtils;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class RacePacketDispatcher implements HostPacketListener {

    /**
     * Selects the handler: 0 ANC, 1 FOTA, 2 the 1562 FOTA manager, 3 the RHO-aware FOTA manager, 4
     * to 7 the four MMI variants, and any other value, negative or above 7, goes to the PEQ
     * handler.
     */
    public final int type;
    /**
     * Manager whose lock, current stage, stage queue, timers and listener hub the selected handler
     * reads and rewrites; it is cast to the class implied by type on every call.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatched pair only fails later, when the
     * first packet or timeout arrives and the cast throws.
     */
    public RacePacketDispatcher(int kind, Object listener) {
        this.type = kind;
        this.target = listener;
    }

    @Override
    public final boolean onHostPacketReceived(byte[] packet) {
        // For example, type 2 reaches handleFota1562Packet, while types 8 and -1 both fall to
        // default and reach handlePeqPacket.
        switch (type) {
            case 0:
                return handleAncPacket(packet);
            case 1:
                return handleFotaPacket(packet);
            case 2:
                return handleFota1562Packet(packet);
            case 3:
                return handleRhoFotaPacket(packet);
            case 4:
                return handleMmiPacket(packet);
            case 5:
                return handleShareModeMmiPacket(packet);
            case 6:
                return handleMmi1568Packet(packet);
            case 7:
                return handleMmi158xPacket(packet);
            default:
                return handlePeqPacket(packet);
        }
    }

    @Override
    public final void onHostScheduleTimeout(HostScheduleTask task) {
        // Only type 3 reacts to a scheduler timeout; every other type ignores it.
        switch (type) {
            case 3:
                RaceFotaManager fota = (RaceFotaManager) target;
                // Timers are restarted only while a stage is in progress, and longPacketMode
                // decides whether the long-packet timer or the response timer is rearmed.
                if (fota.currentStage != null) {
                    if (fota.longPacketMode) {
                        fota.startLongPacketTimer();
                    } else {
                        fota.startRespTimer2();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the 158x MMI flow: notify packets are consumed first, then a response that matches the
     * waiting stage completes it, retries it, stops the whole queue, or moves on to the next
     * queued stage.
     */
    private boolean handleMmi158xPacket(byte[] packet) {
        FlowController mgr = (FlowController) target;
        boolean locked = false;
        try {
            // The first tryLock returns at once, and only if it fails does the second wait up to
            // 5000 ms; an exception while waiting is caught below, logged, and reported as true.
            locked = mgr.stageLock.tryLock() || mgr.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            // If the lock is still held after the wait, the packet is dropped unprocessed and true
            // is returned.
            if (!locked) {
                return true;
            }
            // The packet must hold at least six bytes; a shorter one throws an index exception
            // that the catch below logs before returning true.
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            // Audio-path notifications and status updates are consumed here, before any stage
            // check, even when no stage is running.
            if (FlowController.isDeviceAudioPathNotify(mgr, raceId, packet, raceKind) ||
                    FlowController.handleStatusUpdate(mgr, raceId, packet)) {
                return true;
            }
            // Its result is ignored, so an RHO-done packet still continues into the stage checks
            // below.
            FlowController.handleRhoDone(mgr, raceId, packet, raceKind);
            // With no stage in flight, nothing can match, so the packet is reported as unhandled.
            if (mgr.currentStage == null) {
                return false;
            }
            // A stage that has sent nothing yet, or already got its answer, does not accept
            // packets.
            if (!((DeviceSettings) mgr.currentStage).isWaitingResp) {
                mgr.logger.d("AirohaMmiMgr158x", "mIsWaitingResp == false");
                return false;
            }
            mgr.logger.d("AirohaMmiMgr158x", "packet: " + ByteUtils.toHexString(packet));
            // The retry timer is cancelled before the stage parses the packet, so the stage
            // decides alone whether it is done or must retry.
            if (((DeviceSettings) mgr.currentStage).isExpectedResponse(raceId, raceKind, packet)) {
                mgr.cancelRetryTimer();
                ((DeviceSettings) mgr.currentStage).handleResponse(raceId, packet, raceKind);
                // Success is announced with the stage tag, and control then falls through to
                // advance the queue.
                if (((DeviceSettings) mgr.currentStage).isDone) {
                    mgr.listenerMgr.notifySuccess(((DeviceSettings) mgr.currentStage).tag);
                } else {
                    // While the stage is retrying it stays current and the queue is not advanced.
                    if (((DeviceSettings) mgr.currentStage).isRetrying()) {
                        return true;
                    }
                    // With retryStopped set, a failed stage aborts everything queued: the timeout
                    // is reset to 2000 ms, the queue is emptied, the transport is unlocked, and
                    // listeners get the tag of the failed stage.
                    if (mgr.retryStopped) {
                        mgr.logger.d("AirohaMmiMgr158x", "stop when fail");
                        mgr.rspTimeoutMs = 2000;
                        // The tag is read before currentStage is set to null, since it cannot be
                        // read afterwards.
                        String tag = ((DeviceSettings) mgr.currentStage).tag;
                        // The queue is cleared under the manager's own monitor, separate from
                        // stageLock.
                        synchronized (mgr) {
                            if (mgr.stageQueue != null) {
                                mgr.stageQueue.clear();
                            }
                        }
                        mgr.currentStage = null;
                        mgr.transport.unlock("AirohaMMI158x");
                        mgr.logger.d("AirohaMmiMgr158x", "gLorvevelMmiListenerMgr.onStopped()");
                        mgr.listenerMgr.notifyStopped(tag);
                        return true;
                    }
                }
                // This point is reached after a success, and also after a failure when
                // retryStopped is false, so a failed stage is then skipped and the next one runs.
                mgr.currentStage = (Mmi158xStageNode) mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.logger.d("AirohaMmiMgr158x", "mCurrentStage = " + ((DeviceSettings) mgr.currentStage).tag);
                    ((DeviceSettings) mgr.currentStage).start();
                    return true;
                }
                // Once the queue is drained the transport is released, so other users of the link
                // can send again.
                mgr.logger.d("AirohaMmiMgr158x", "mCurrentStage == null");
                mgr.transport.unlock("AirohaMMI158x");
                return true;
            }
            // A waiting stage that receives a packet with a different ID or kind leaves it for
            // others by returning false.
            mgr.logger.d("AirohaMmiMgr158x", "not the expected race ID or Type");
            return false;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            // The lock is released only when one of the two tryLock calls succeeded; calling
            // unlock otherwise would throw.
            if (locked) {
                mgr.stageLock.unlock();
            }
        }
    }

    /**
     * Same flow as handleMmi158xPacket for the 1568 manager, but it matches on the stage's
     * expected kind and command ID, announces with notifyDone, and begins the next stage through
     * prepareQueue.
     */
    private boolean handleMmi1568Packet(byte[] packet) {
        Mmi1568Manager mgr = (Mmi1568Manager) target;
        boolean locked = false;
        try {
            // Non-blocking attempt first, then a bounded 5000 ms wait; on failure the packet is
            // reported as true without processing.
            locked = mgr.stageLock.tryLock() || mgr.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            if (Mmi1568Manager.isDeviceAudioPathNotify(mgr, raceId, packet, raceKind) ||
                    Mmi1568Manager.handleStatusUpdate(mgr, raceId, packet)) {
                return true;
            }
            // Runs for every packet that gets past the notification checks; its result does not
            // stop the flow.
            Mmi1568Manager.handleRhoDone(mgr, raceId, packet, raceKind);
            if (mgr.currentStage == null) {
                return false;
            }
            if (!((app.mmi.command.MmiStage) mgr.currentStage).isWaitingResp) {
                mgr.logger.d("AirohaMmiMgr1568", "mIsWaitingResp == false");
                return false;
            }
            mgr.logger.d("AirohaMmiMgr1568", "packet: " + ByteUtils.toHexString(packet));
            app.mmi.command.MmiStage stage = (app.mmi.command.MmiStage) mgr.currentStage;
            boolean expected;
            // The comparison has its own try, so a failure there is logged to the stage's logger
            // and treated as a mismatch. For example, when the kind equals expectedType but the ID
            // differs from expectedCmdId, the method returns false.
            try {
                expected = raceKind == stage.expectedType && raceId == stage.expectedCmdId;
            } catch (Exception e) {
                stage.logger.e(e);
                expected = false;
            }
            if (expected) {
                // Pending retries are cancelled before the stage consumes the packet.
                mgr.cancelRetryTimer();
                ((app.mmi.command.MmiStage) mgr.currentStage).onPacketReceived(raceId, packet, raceKind);
                if (((app.mmi.command.MmiStage) mgr.currentStage).isDone) {
                    mgr.listenerMgr.notifyDone(((app.mmi.command.MmiStage) mgr.currentStage).tag);
                } else {
                    // A true result from retry() keeps the current stage, which now waits for
                    // another response.
                    if (((app.mmi.command.MmiStage) mgr.currentStage).retry()) {
                        return true;
                    }
                    // stopOnFail turns one failed stage into an abort of the whole queue, with the
                    // timeout reset to 2000 ms.
                    if (mgr.stopOnFail) {
                        mgr.logger.d("AirohaMmiMgr1568", "stop when fail");
                        mgr.rspTimeout = 2000;
                        String tag = ((app.mmi.command.MmiStage) mgr.currentStage).tag;
                        synchronized (mgr) {
                            if (mgr.stageQueue != null) {
                                mgr.stageQueue.clear();
                            }
                        }
                        mgr.currentStage = null;
                        mgr.transport.unlock("AirohaMMI1568");
                        mgr.logger.d("AirohaMmiMgr1568", "gLorvevelMmiListenerMgr.onStopped()");
                        mgr.listenerMgr.notifyStopped(tag);
                        return true;
                    }
                }
                // Reached after success or after a failure that does not abort; the polled stage
                // is prepared and true is returned, and an empty queue leaves null and unlocks the
                // transport.
                mgr.currentStage = (app.mmi.command.CommandProvider) mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.logger.d("AirohaMmiMgr1568", "mCurrentStage = " + ((app.mmi.command.MmiStage) mgr.currentStage).tag);
                    ((app.mmi.command.MmiStage) mgr.currentStage).prepareQueue();
                    return true;
                }
                mgr.logger.d("AirohaMmiMgr1568", "mCurrentStage == null");
                mgr.transport.unlock("AirohaMMI1568");
                return true;
            }
            mgr.logger.d("AirohaMmiMgr1568", "not the expected race ID or Type");
            return false;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            if (locked) {
                mgr.stageLock.unlock();
            }
        }
    }

    /**
     * Drives the PEQ stage queue: every packet that arrives while a stage is waiting is passed to
     * the stage without a prior ID check, and the stage's stopped and completed flags then decide
     * the next step.
     */
    private boolean handlePeqPacket(byte[] packet) {
        PeqManager mgr = (PeqManager) target;
        boolean locked = false;
        try {
            // This uses queueLock, not a stage lock, with the same immediate-then-5000 ms pattern.
            locked = mgr.queueLock.tryLock() || mgr.queueLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            // The current stage lives inside peqData, not on the manager itself.
            if (mgr.peqData.currentStage == null) {
                return false;
            }
            if (!mgr.peqData.currentStage.isWaitingResp) {
                mgr.logger.d("LorvevelPeqMgr", "mIsWaitingResp == false");
                return false;
            }
            // The stage decides on its own whether the ID and kind concern it; this method has no
            // separate match test.
            mgr.peqData.currentStage.handleResponse(raceId, raceKind, packet);
            // A stopped stage first cancels the response timer; retrying keeps it current, and
            // while busy is set the whole operation ends with dispatchEnd for currentOp.
            if (mgr.peqData.currentStage.isStopped()) {
                mgr.stopRspTimer();
                if (mgr.peqData.currentStage.isRetrying()) {
                    return true;
                }
                // If busy is false, a stopped, non-retrying stage falls through to the completed
                // check below instead of ending the operation.
                if (mgr.busy) {
                    mgr.logger.e("LorvevelPeqMgr", "gMgrPeqData.mCurrentStage(" + mgr.peqData.currentStage.getClass().getSimpleName() + ") isError!");
                    mgr.peqData.currentStage = null;
                    mgr.logger.d("LorvevelPeqMgr", "unlockScheduler()");
                    mgr.host.unlock("LorvevelPEQ");
                    mgr.listenerMgr.dispatchEnd(mgr.currentOp);
                    return true;
                }
            }
            // On completion the next stage starts; when the queue is empty the host is unlocked
            // and dispatchStart is sent for currentOp.
            if (mgr.peqData.currentStage.isCompleted()) {
                mgr.stopRspTimer();
                mgr.peqData.currentStage = (PeqStage) mgr.peqData.stageQueue.poll();
                if (mgr.peqData.currentStage != null) {
                    mgr.peqData.currentStage.start();
                    return true;
                }
                mgr.logger.d("LorvevelPeqMgr", "unlockScheduler()");
                mgr.host.unlock("LorvevelPEQ");
                mgr.listenerMgr.dispatchStart(mgr.currentOp);
            }
            // A stage that is neither stopped nor completed stays current, with its response timer
            // still running.
            return true;
        } catch (Exception ex) {
            // An exception also ends the current operation for listeners, not just logs it.
            mgr.logger.e(ex);
            mgr.listenerMgr.dispatchEnd(mgr.currentOp);
            return true;
        } finally {
            if (locked) {
                mgr.queueLock.unlock();
            }
        }
    }

    /**
     * Handles the main MMI manager: notifications and RHO-done packets are consumed before stage
     * logic, and a stage aborts the queue when either the manager is busy or the stage itself
     * failed.
     */
    private boolean handleMmiPacket(byte[] packet) {
        MmiManager mgr = (MmiManager) target;
        boolean locked = false;
        try {
            // The packet is dropped as handled if stageLock cannot be taken within about 5000 ms.
            locked = mgr.stageLock.tryLock() || mgr.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            if (MmiManager.isDeviceAudioPathNotify(mgr, raceId, packet, raceKind) ||
                    MmiManager.handleStatusUpdate(mgr, raceId, packet)) {
                return true;
            }
            // Unlike the 158x and 1568 variants, an RHO-done packet returns false at once and
            // never reaches the current stage.
            if (MmiManager.isDeviceRhoDone(mgr, raceId, packet, raceKind)) {
                mgr.logger.d("LorvevelMmiMgr", "RHO Done");
                return false;
            }
            // Partner status is processed for every packet that gets here, whether or not a stage
            // is waiting.
            MmiManager.handlePartnerStatus(mgr, raceId, packet, raceKind);
            if (mgr.currentStage == null) {
                return false;
            }
            if (!((MmiStage) mgr.currentStage).isWaitingResp) {
                mgr.logger.d("LorvevelMmiMgr", "mIsWaitingResp == false");
                return false;
            }
            mgr.logger.d("LorvevelMmiMgr", "packet: " + ByteUtils.toHexString(packet));
            // The stage itself decides whether the ID, kind and payload match.
            if (((MmiStage) mgr.currentStage).isExpectedResponse(raceId, raceKind, packet)) {
                // The response timer is stopped before parsing, so a late timeout cannot fire on a
                // stage that already answered.
                mgr.stopRspTimer();
                ((MmiStage) mgr.currentStage).handleResponse(raceId, packet, raceKind);
                if (((MmiStage) mgr.currentStage).isDone) {
                    mgr.listenerMgr.notifySuccess(((MmiStage) mgr.currentStage).tag);
                } else {
                    if (((MmiStage) mgr.currentStage).isRetrying()) {
                        return true;
                    }
                    // Either condition aborts: busy on the manager, or the failed flag on the
                    // stage.
                    if (mgr.busy || ((MmiStage) mgr.currentStage).failed) {
                        mgr.logger.d("LorvevelMmiMgr", "stop when fail");
                        mgr.rspTimeoutMs = 2000;
                        String tag = ((MmiStage) mgr.currentStage).tag;
                        synchronized (mgr) {
                            if (mgr.stageQueue != null) {
                                mgr.stageQueue.clear();
                            }
                        }
                        mgr.currentStage = null;
                        mgr.transport.unlock("LorvevelMMI");
                        mgr.logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onStopped()");
                        mgr.listenerMgr.notifyStopped(tag);
                        return true;
                    }
                }
                // The next stage is started by calling retry() on it, which re-sends its request.
                mgr.currentStage = (MmiStageNode) mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.logger.d("LorvevelMmiMgr", "mCurrentStage = " + ((MmiStage) mgr.currentStage).tag);
                    ((MmiStage) mgr.currentStage).retry();
                    return true;
                }
                mgr.logger.d("LorvevelMmiMgr", "mCurrentStage == null");
                mgr.transport.unlock("LorvevelMMI");
                return true;
            }
            mgr.logger.d("LorvevelMmiMgr", "not the expected race ID or Type");
            return false;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            if (locked) {
                mgr.stageLock.unlock();
            }
        }
    }

    /**
     * Handles the share-mode MMI manager under the stageQueue monitor instead of a lock and
     * without a try block, so exceptions reach the caller. A fixed kind and ID pair is treated as
     * a share-mode notification, and other packets go through the usual stage matching.
     */
    private boolean handleShareModeMmiPacket(byte[] packet) {
        lorvevel.mmi.MmiManager mgr = (lorvevel.mmi.MmiManager) target;
        synchronized (mgr.stageQueue) {
            // The ID is read before the length test below, so a packet shorter than six bytes
            // throws here.
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            boolean shareModeNotify;
            // For example, a matching packet of length 9 with byte 7 equal to 0 forwards byte 8 as
            // the share-mode state; a length-8 packet is still consumed but notifies nothing.
            if (raceKind != 93 || raceId != 5121 || packet.length < 8) {
                shareModeNotify = false;
            } else {
                mgr.logger.d("LorvevelMmiMgr", "isDeviceShareModeNotify");
                if (packet[7] == 0 && packet.length > 8) {
                    mgr.listenerMgr.notifyShareModeState(packet[8]);
                }
                shareModeNotify = true;
            }
            // Stage handling runs only if the packet was neither a share-mode notification nor
            // accepted by onNotifyPacket; both of those cases reach the final return true.
            if (!shareModeNotify && !lorvevel.mmi.MmiManager.onNotifyPacket(mgr, raceId, packet)) {
                // With no current stage the packet is offered to the partner-list handler, and
                // false is returned either way.
                if (mgr.currentStage == null) {
                    lorvevel.mmi.MmiManager.onPartnerList(mgr, raceId, packet);
                    return false;
                }
                if (!((BaseStage) mgr.currentStage).isWaitingResp) {
                    mgr.logger.d("LorvevelMmiMgr", "mIsWaitingResp == false");
                    return false;
                }
                if (mgr.currentStage != null) {
                    // A waiting stage rejects foreign IDs or kinds by returning false, leaving the
                    // packet for other listeners.
                    if (!mgr.currentStage.isExpectedResp(raceId, raceKind, packet)) {
                        mgr.logger.d("LorvevelMmiMgr", "not the expected race ID or Type");
                        return false;
                    }
                    // All manager timers are cancelled before the stage handles the response.
                    mgr.cancelTimers();
                    ((BaseStage) mgr.currentStage).handleResponse(raceId, packet, raceKind);
                    if (((BaseStage) mgr.currentStage).isDone) {
                        mgr.listenerMgr.notifyRespSuccess(((BaseStage) mgr.currentStage).name);
                    } else {
                        if (((BaseStage) mgr.currentStage).isRetrying()) {
                            return true;
                        }
                        // Abort order here is stage nulled, queue cleared, listeners told, then
                        // the transport unlocked, unlike the other MMI handlers, which unlock
                        // first.
                        if (mgr.busy || ((BaseStage) mgr.currentStage).failed) {
                            mgr.logger.d("LorvevelMmiMgr", "stop when fail");
                            mgr.timeoutMs = 2000;
                            String tag = ((BaseStage) mgr.currentStage).tag;
                            mgr.currentStage = null;
                            // Locks the manager monitor while already holding the stageQueue
                            // monitor, so any other code that takes these two in the reverse order
                            // can deadlock with this handler.
                            synchronized (mgr) {
                                if (mgr.stageQueue != null) {
                                    mgr.stageQueue.clear();
                                }
                            }
                            mgr.listenerMgr.notifyStopped(tag);
                            mgr.transport.unlock("LorvevelMMI");
                            return true;
                        }
                    }
                    // The next stage starts immediately; if the queue is empty the transport is
                    // released.
                    mgr.currentStage = (ResponseMatcher) mgr.stageQueue.poll();
                    if (mgr.currentStage != null) {
                        mgr.logger.d("LorvevelMmiMgr", "mCurrentStage = " + ((BaseStage) mgr.currentStage).tag);
                        ((BaseStage) mgr.currentStage).start();
                    } else {
                        mgr.logger.d("LorvevelMmiMgr", "mCurrentStage == null");
                        mgr.transport.unlock("LorvevelMMI");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles FOTA on the RHO-aware manager: it watches for an RHO-done packet, a device cancel,
     * stopped or failed stages, and completed stages whose skip type may rebuild the remaining
     * queue.
     */
    private boolean handleRhoFotaPacket(byte[] packet) {
        RaceFotaManager mgr = (RaceFotaManager) target;
        boolean locked = false;
        try {
            // stateLock is taken without waiting first, then for at most 5000 ms; on failure the
            // packet counts as handled.
            locked = mgr.stateLock.tryLock() || mgr.stateLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            // After a device cancel set stagesPending, every later packet only clears the commit
            // and role-switch flags and returns false.
            if (mgr.stagesPending) {
                mgr.isDoingCommit = false;
                mgr.roleSwitching = false;
                return false;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            // An RHO-done packet always cancels both the response and long-packet timers before
            // deciding whether it was expected.
            if (RaceFotaManager.onRhoDone(mgr, raceId, packet, raceKind)) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = RHO Done");
                mgr.cancelRespTimers();
                mgr.cancelLongPacketTimer();
                // An RHO that follows a role switch started earlier resumes the FOTA
                // asynchronously and consumes the packet.
                if (mgr.roleSwitching) {
                    mgr.roleSwitching = false;
                    mgr.logger.d("LorvevelRaceFotaMgr", "state = continue FOTA");
                    RaceFotaManager.startAsync(mgr);
                    return true;
                }
                // An RHO that was not expected stops the FOTA: error listeners are told, the
                // pending cancel-command timer is dropped, the link is unlocked, and a cancel is
                // sent unless one is already pending.
                mgr.logger.e("LorvevelRaceFotaMgr", "error = unexpected RHO; stop FOTA!");
                mgr.isDoingCommit = false;
                mgr.roleSwitching = false;
                mgr.notifyError("unexpected RHO");
                mgr.onFotaError(FotaErrorCode.UNEXPECTED_RHO);
                if (RaceFotaManager.getCancelTimer(mgr) != null) {
                    RaceFotaManager.getCancelTimer(mgr).cancel();
                    RaceFotaManager.clearCancelTimer(mgr);
                    mgr.logger.d("LorvevelRaceFotaMgr", "state = cancel mTimerSendCancelCmd");
                }
                mgr.notifyError("Stopped unfinished FOTA stages");
                mgr.connection.unlock("LorvevelFOTA");
                if (!mgr.cancelPending) {
                    RaceFotaManager.cancelFotaAsync(mgr, mgr.cancelRetry);
                }
                return false;
            }
            // When the check is enabled, only packets with bit 0x10 set in the first byte are handled
            if (RaceCommand2.isFlagCheckEnabled() && (packet[0] & 16) != 16) {
                return false;
            }
            // A device-side cancel marks stages as pending, which is what the check above reads,
            // then stops the timers and frees the link.
            if (RaceFotaManager.onDeviceCancelFota(mgr, raceId, packet, raceKind)) {
                mgr.stagesPending = true;
                mgr.isDoingCommit = false;
                mgr.roleSwitching = false;
                mgr.cancelRespTimers();
                mgr.cancelLongPacketTimer();
                mgr.connection.unlock("LorvevelFOTA");
                return true;
            }
            if (mgr.currentStage == null) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = mCurrentStage is null");
                return false;
            }
            // matchesResponse filters by ID and kind; acceptResponse then reports whether this
            // response is new, and a repeat is consumed with true.
            if (!((FotaStage) mgr.currentStage).matchesResponse(raceId, raceKind)) {
                return false;
            }
            if (!((FotaStage) mgr.currentStage).acceptResponse(raceId, raceKind, packet)) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = may receive duplicate response; just skip it");
                return true;
            }
            // A stopped stage ends the FOTA the same way as an unexpected RHO, except that true is
            // returned.
            if (((FotaStage) mgr.currentStage).isStopped()) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = " + mgr.currentStage.getClass().getSimpleName() + " isStopped");
                mgr.cancelRespTimers();
                mgr.cancelLongPacketTimer();
                if (RaceFotaManager.getCancelTimer(mgr) != null) {
                    RaceFotaManager.getCancelTimer(mgr).cancel();
                    RaceFotaManager.clearCancelTimer(mgr);
                    mgr.logger.d("LorvevelRaceFotaMgr", "state = cancel mTimerSendCancelCmd");
                }
                mgr.notifyError("Stopped unfinished FOTA stages");
                mgr.connection.unlock("LorvevelFOTA");
                if (!mgr.cancelPending) {
                    RaceFotaManager.cancelFotaAsync(mgr, mgr.cancelRetry);
                }
                return true;
            }
            // Response timers are cancelled for every accepted response from here on, while the
            // long-packet timer is cancelled only on the error and completed paths.
            mgr.cancelRespTimers();
            // On error the stage cleans up, the error code goes to listeners and to onFotaError,
            // and the queue is emptied; currentStage itself is left as it is.
            if (((FotaStage) mgr.currentStage).isErrorOccurred()) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = mCurrentStage isErrorOccurred");
                mgr.cancelLongPacketTimer();
                ((FotaStage) mgr.currentStage).cleanupError();
                mgr.notifyError(((FotaStage) mgr.currentStage).getErrorCode().toString());
                mgr.onFotaError(((FotaStage) mgr.currentStage).getErrorCode());
                mgr.connection.unlock("LorvevelFOTA");
                RaceFotaManager.onFotaCompleted(mgr);
                mgr.stageQueue.clear();
                return true;
            }
            int stageNum = ((FotaStage) mgr.currentStage).getStageNum();
            int subNum = ((FotaStage) mgr.currentStage).getSubNum();
            // Progress is reported for every accepted response, complete or not, using the static
            // defaultRole.
            mgr.onProgress(RaceFotaManager.defaultRole, mgr.currentStage, stageNum, subNum);
            if (mgr.currentStage.isCompleted()) {
                mgr.logger.d("LorvevelRaceFotaMgr", "state = Completed: " + mgr.currentStage.getClass().getSimpleName());
                mgr.cancelLongPacketTimer();
                String completedName = mgr.currentStage.getClass().getSimpleName();
                StageType skipType = ((FotaStage) mgr.currentStage).getSkipType();
                mgr.logger.d("LorvevelRaceFotaMgr", "variable = skipType: " + skipType.toString());
                LinkedList linkedList = null;
                // The skip list is looked up only for a real skip type; None leaves linkedList
                // null.
                if (skipType != StageType.None) {
                    linkedList = (LinkedList) ((FotaStage) mgr.currentStage).skipStages.get(skipType);
                    if (linkedList != null) {
                        linkedList.size();
                    }
                }
                // All_stages with no list calls onRetry, and with a list rebuilds the queue; the
                // single state-update type rebuilds only with a list; the six types listed below
                // always rebuild; any other type keeps the queue unchanged.
                switch (skipType) {
                    case All_stages:
                        if (linkedList == null) {
                            mgr.onRetry();
                            break;
                        } else {
                            mgr.stageQueue = mgr.regenStageQueue(skipType);
                            break;
                        }
                    case Sinlge_StateUpdate_stages:
                        if (linkedList != null) {
                            mgr.stageQueue = mgr.regenStageQueue(skipType);
                            break;
                        }
                        break;
                    case Compare_stages:
                    case Erase_stages:
                    case Program_stages:
                    case CompareErase_stages:
                    case Client_Erase_stages:
                    case WritePartnerStateCheckIntegrity_stages:
                        mgr.stageQueue = mgr.regenStageQueue(skipType);
                        break;
                    default:
                        break;
                }
                // Polled from the queue as it stands after the switch, so a rebuilt queue decides
                // the next stage; an empty one ends the FOTA with a completion notice and clears
                // isRunning.
                mgr.currentStage = (FotaTask) mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.notifyAppListenerStatus("Started: " + mgr.currentStage.getClass().getSimpleName());
                    ((FotaStage) mgr.currentStage).start();
                } else {
                    RaceFotaManager.notifyListenersCompleted(mgr, "Completed:" + completedName);
                    mgr.isRunning = false;
                }
                // The link is unlocked after a completed stage whether or not another stage was
                // started.
                mgr.connection.unlock("LorvevelFOTA");
            } else {
                // An incomplete stage is passed on with the packet kind so the manager can send
                // the next part.
                RaceFotaManager.actionAfterStageNotCompleted2(mgr, raceKind);
            }
            return true;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            if (locked) {
                mgr.stateLock.unlock();
            }
        }
    }

    /**
     * Handles the 1562 FOTA manager under a static monitor shared by every instance. A matching
     * response either reports an error and sends a cancel, advances within the stage, or completes
     * it and applies skip rules to the command queue.
     */
    private boolean handleFota1562Packet(byte[] packet) {
        app.fota2.FotaManager mgr = (app.fota2.FotaManager) target;
        synchronized (app.fota2.FotaManager.queueLock) {
            // With no current stage, control jumps to the final return false.
            if (mgr.currentStage != null) {
                if (!((FlashState) mgr.currentStage).waitingResp) {
                    mgr.logger.d("Airoha1562FotaMgr", "mIsWaitingResp == false");
                    return false;
                }
                // Here raceId2 holds the 16-bit ID from bytes 4 and 5, and raceId holds the kind
                // byte 1.
                int raceId2 = ByteUtils.toUInt16(packet[5], packet[4]);
                byte raceId = packet[1];
                mgr.logger.d("Airoha1562FotaMgr", "received raceId: " + String.format("%04X", Integer.valueOf(raceId2)) + ", raceType: " + String.format("%02X", Integer.valueOf(raceId)));
                if (((FlashState) mgr.currentStage).isExpectedResp(raceId, raceId2, packet)) {
                    // A stopped stage still consumes its expected response, but nothing is parsed.
                    if (((FlashState) mgr.currentStage).stopped) {
                        mgr.logger.d("Airoha1562FotaMgr", "mCurrentStage.isStopped()");
                        return true;
                    }
                    byte parseStatus = ((FlashState) mgr.currentStage).parseStatus(raceId2, raceId, packet);
                    mgr.logger.d("Airoha1562FotaMgr", "status = " + ByteUtils.formatStatus(parseStatus));
                    // Status -4 makes the packet unhandled; the response timer keeps running, so
                    // the stage keeps waiting.
                    if (parseStatus == -4) {
                        return false;
                    }
                    mgr.stopRspTimer();
                    // The response timer was stopped just above, so on error the stage clears
                    // itself and a cancel command is sent with argument 1.
                    if (mgr.currentStage.isErrorOccurred()) {
                        mgr.logger.d("Airoha1562FotaMgr", "mCurrentStage.isErrorOccurred()");
                        ((FlashState) mgr.currentStage).clearOnError();
                        FlashState stage = (FlashState) mgr.currentStage;
                        // When the stage gives no error text, one is derived from its status code
                        // before listeners are told.
                        if (stage.errorDetails == null) {
                            stage.errorDetails = AppState.describeStatus(stage.status);
                        }
                        mgr.hub.notifyErrorDetail(stage.agentCommand, stage.status, stage.errorDetails);
                        app.fota2.FotaManager.sendCancelCmd(mgr, (byte) 1);
                    } else {
                        // The static count of outstanding commands drops by one per handled
                        // response and is reset to 0 when the next stage starts.
                        FlashState.sentCmdCount--;
                        mgr.logger.d("Airoha1562FotaMgr", "got Rsp gSentCmdCount = " + FlashState.sentCmdCount);
                        int stageNum = ((FlashState) mgr.currentStage).stageNum;
                        int subNum = ((FlashState) mgr.currentStage).subNum;
                        if (mgr.currentStage.isCompleted()) {
                            mgr.logger.d("Airoha1562FotaMgr", "Completed: " + mgr.currentStage.getClass().getSimpleName());
                            mgr.stopDelayedCmdTimer();
                            mgr.onStageEvent(mgr.fotaTarget, mgr.currentStage, stageNum, subNum);
                            Log.d(((FlashState) mgr.currentStage).tag, "mSkipType:" + ((FlashState) mgr.currentStage).skipType.toString());
                            OperationStage skipType = ((FlashState) mgr.currentStage).skipType;
                            LinkedList list = null;
                            if (skipType != OperationStage.None) {
                                Log.d(((FlashState) mgr.currentStage).tag, "mSkipType:" + ((FlashState) mgr.currentStage).skipType.toString());
                                list = ((FlashState) mgr.currentStage).skipStages.get(((FlashState) mgr.currentStage).skipType);
                                if (list != null) {
                                    list.size();
                                }
                            }
                            // All_stages with no list tells every listener onFinished; with a
                            // list, and for the five listed types, the command queue is rebuilt;
                            // the single state-update type rebuilds only with a list.
                            switch (skipType) {
                                case All_stages:
                                    if (list == null) {
                                        for (FotaListener l : mgr.hub.listeners.values()) {
                                            if (l != null) {
                                                l.onFinished();
                                            }
                                        }
                                        break;
                                    } else {
                                        mgr.commandQueue = mgr.removeStageCommands(skipType);
                                        break;
                                    }
                                case Compare_stages:
                                case Erase_stages:
                                case Program_stages:
                                case CompareErase_stages:
                                case Client_Erase_stages:
                                    mgr.commandQueue = mgr.removeStageCommands(skipType);
                                    break;
                                case Sinlge_StateUpdate_stages:
                                    if (list != null) {
                                        mgr.commandQueue = mgr.removeStageCommands(skipType);
                                        break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // A null from the queue ends the run: the static started and isSending
                            // flags are cleared and every listener gets onCompleted.
                            mgr.currentStage = (OperationStatus) mgr.commandQueue.poll();
                            if (mgr.currentStage != null) {
                                FlashState.sentCmdCount = 0;
                                String started = "Started: " + mgr.currentStage.getClass().getSimpleName();
                                mgr.hub.logger.d("Airoha1562FotaListenerMgr", started);
                                for (FotaListener l : mgr.hub.listeners.values()) {
                                    if (l != null) {
                                        l.onSubStageStarted();
                                    }
                                }
                                ((FlashState) mgr.currentStage).start();
                            } else {
                                mgr.logger.d("Airoha1562FotaMgr", "notifyAppListenerCompleted");
                                app.fota2.FotaManager.started = false;
                                FlashState.isSending = false;
                                for (FotaListener l : mgr.hub.listeners.values()) {
                                    if (l != null) {
                                        l.onCompleted();
                                    }
                                }
                            }
                            // The link is unlocked after every completed stage, whether a new one
                            // started or the run ended.
                            mgr.connection.unlock("LorvevelFOTA");
                        } else {
                            mgr.onStageEvent(mgr.fotaTarget, mgr.currentStage, stageNum, subNum);
                            // Status -48 or -47 sets the static isSending flag and any other
                            // status clears it, before the manager continues the stage.
                            if (parseStatus == -48 || parseStatus == -47) {
                                FlashState.isSending = true;
                            } else {
                                FlashState.isSending = false;
                            }
                            app.fota2.FotaManager.actionAfterStageNotCompleted(mgr, raceId);
                        }
                    }
                } else {
                    mgr.logger.d("Airoha1562FotaMgr", "not the expected race ID or Type");
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles FOTA on the FotaManager: a finish packet halts all later processing, an idle stage
     * triggers a role switch, and a completed stage advances the queue after skip rules are
     * applied.
     */
    private boolean handleFotaPacket(byte[] packet) {
        FotaManager mgr = (FotaManager) target;
        boolean locked = false;
        try {
            locked = mgr.lock.tryLock() || mgr.lock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            // Once finished is set, every packet only clears the stage, commit and start flags and
            // returns false.
            if (mgr.finished) {
                mgr.stagesPending = false;
                mgr.doingCommit = false;
                mgr.fotaStarted = false;
                return false;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            // The finish packet sets finished, resets state and stops the timers, then returns
            // false.
            if (FotaManager.isFinishPacket(mgr, raceId, packet, raceKind)) {
                mgr.finished = true;
                mgr.stagesPending = false;
                mgr.doingCommit = false;
                mgr.fotaStarted = false;
                mgr.resetState();
                mgr.stopTimers();
                return false;
            }
            // Every packet that is not the finish packet is first handed to onPacket, whether or
            // not a stage is waiting.
            mgr.onPacket(packet, raceKind, raceId);
            if (mgr.currentStage == null) {
                return false;
            }
            if (!((FotaCommand) mgr.currentStage).waitingResp) {
                mgr.logger.d("LorvevelRaceFotaMgr", "mIsWaitingResp == false");
                return false;
            }
            mgr.logger.d("LorvevelRaceFotaMgr", "[received] raceId: " + String.format("%04X", Integer.valueOf(raceId)) + ", raceType: " + String.format("%02X", Integer.valueOf(raceKind)));
            mgr.logger.d("LorvevelRaceFotaMgr", "mCurrentStage is " + ((FotaCommand) mgr.currentStage).stageName);
            if (!((FotaCommand) mgr.currentStage).isExpectedResponse(raceId, raceKind, packet)) {
                mgr.logger.d("LorvevelRaceFotaMgr", "not the expected race ID or Type");
                return false;
            }
            // A stage in its idle state does not parse the response; it starts a role switch
            // unless one is already running.
            if (((FotaCommand) mgr.currentStage).stageIdle) {
                if (!mgr.roleSwitching) {
                    mgr.startRoleSwitch();
                }
                return true;
            }
            ((FotaCommand) mgr.currentStage).parseResponse(raceId, packet, raceKind);
            // A response whose status is not a success is consumed while the stage stays current
            // and its timers keep running.
            if (!mgr.currentStage.isRespStatusSuccess()) {
                return true;
            }
            // Timers are left running while a commit is in progress.
            if (!mgr.doingCommit) {
                mgr.stopTimers();
            }
            // A stage error is reported with the stage name, result and message, then the FOTA is
            // cancelled with argument 1.
            if (((FotaCommand) mgr.currentStage).hasError) {
                ((FotaCommand) mgr.currentStage).onRespFailed();
                mgr.listenerMgr.notifyAppError(((FotaCommand) mgr.currentStage).stageName, ((FotaCommand) mgr.currentStage).stageResult, ((FotaCommand) mgr.currentStage).getErrorMessage());
                mgr.cancelFota((byte) 1);
                return true;
            }
            int stageNum = ((FotaCommand) mgr.currentStage).stageNum;
            int subNum = ((FotaCommand) mgr.currentStage).subNum;
            if (mgr.currentStage.isCompleted()) {
                mgr.logger.d("LorvevelRaceFotaMgr", "Completed: " + mgr.currentStage.getClass().getSimpleName());
                mgr.notifyStage(mgr.activeRole, mgr.currentStage, stageNum, subNum);
                FotaSkipType skipType = ((FotaCommand) mgr.currentStage).getSkipType();
                LinkedList list = null;
                if (skipType != FotaSkipType.None) {
                    list = ((FotaCommand) mgr.currentStage).skipStages.get(((FotaCommand) mgr.currentStage).getSkipType());
                    if (list != null) {
                        list.size();
                    }
                    // Listeners hear that every stage was skipped when the pending skip type is
                    // All_stages, even if the current skip type differs.
                    if (((FotaCommand) mgr.currentStage).getPendingSkipType() == FotaSkipType.All_stages) {
                        mgr.listenerMgr.notifyAllStagesSkipped();
                    }
                }
                // The five listed types always rebuild the queue; the single state-update type
                // only with a list; All_stages with no list reports an interruption and otherwise
                // rebuilds.
                switch (skipType) {
                    case Program_stages:
                    case CompareErase_stages:
                    case Partner_Erase_stages:
                    case Compare_stages:
                    case Erase_stages:
                        mgr.stageQueue = mgr.buildStageQueue(skipType);
                        break;
                    case Single_StateUpdate_stages:
                        if (list != null) {
                            mgr.stageQueue = mgr.buildStageQueue(skipType);
                            break;
                        }
                        break;
                    case All_stages:
                        if (list == null) {
                            mgr.listenerMgr.notifyInterrupted();
                            break;
                        } else {
                            mgr.stageQueue = mgr.buildStageQueue(skipType);
                            break;
                        }
                    default:
                        break;
                }
                // An empty queue after the skip rules ends the FOTA with notifyCompleted; the link
                // is unlocked in both cases.
                mgr.currentStage = mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.listenerMgr.logMessage("Started: " + mgr.currentStage.getClass().getSimpleName());
                    ((FotaCommand) mgr.currentStage).start();
                } else {
                    mgr.listenerMgr.notifyCompleted();
                }
                mgr.connection.unlock("LorvevelFOTA");
                return true;
            }
            // An incomplete stage reports its progress and continues with the kind of the packet
            // just received.
            mgr.notifyStage(mgr.activeRole, mgr.currentStage, stageNum, subNum);
            FotaManager.continueStage(mgr, raceKind);
            return true;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            if (locked) {
                mgr.lock.unlock();
            }
        }
    }

    /**
     * Runs the ANC stage flow: device data is consumed first, then a response whose kind and ID
     * match the waiting stage completes it, retries it, stops the queue, or moves on to the next
     * stage.
     */
    private boolean handleAncPacket(byte[] packet) {
        AncManager mgr = (AncManager) target;
        boolean locked = false;
        try {
            // On lock timeout the packet is dropped and reported as handled.
            locked = mgr.stageLock.tryLock() || mgr.stageLock.tryLock(5000L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return true;
            }
            int raceId = ByteUtils.toUInt16(packet[5], packet[4]);
            byte raceKind = packet[1];
            // Device data packets are consumed here, before any stage check; partner data is
            // processed for every remaining packet, whatever its result.
            if (AncManager.handleDeviceData(mgr, raceId, packet)) {
                return true;
            }
            AncManager.handlePartnerData(mgr, raceId, packet, raceKind);
            if (mgr.currentStage == null) {
                return false;
            }
            if (!((BaseAncStage) mgr.currentStage).awaitingResponse) {
                mgr.logger.d("LorvevelAncMgr", "mIsWaitingResp == false");
                return false;
            }
            mgr.logger.d("LorvevelAncMgr", "packet: " + ByteUtils.toHexString(packet));
            BaseAncStage stage = (BaseAncStage) mgr.currentStage;
            boolean expected;
            // A failure during the comparison is logged on the stage and counts as a mismatch, so
            // the method returns false.
            try {
                expected = raceKind == stage.expectedType && raceId == stage.expectedId;
            } catch (Exception e) {
                stage.logger.e(e);
                expected = false;
            }
            if (expected) {
                mgr.stopResponseTimer();
                ((BaseAncStage) mgr.currentStage).onPacketReceived(raceId, packet, raceKind);
                // On success, each non-null listener registered in the manager receives
                // OnRespSuccess with the stage's log tag; null entries are skipped.
                if (((BaseAncStage) mgr.currentStage).respSuccess) {
                    String tag = ((BaseAncStage) mgr.currentStage).logTag;
                    for (AncListener listener : mgr.listenerMgr.listeners.values()) {
                        if (listener != null) {
                            listener.OnRespSuccess(tag);
                        }
                    }
                } else {
                    // A stage that schedules a retry stays current and the queue is not advanced.
                    if (((BaseAncStage) mgr.currentStage).retry()) {
                        return true;
                    }
                    // retryStopped aborts the run with the timeout reset to 2000 ms, clears the
                    // queue under the manager monitor, and then unlocks the transport.
                    if (mgr.retryStopped) {
                        mgr.logger.d("LorvevelAncMgr", "stop when fail");
                        mgr.timeoutMs = 2000;
                        String tag = ((BaseAncStage) mgr.currentStage).logTag;
                        synchronized (mgr) {
                            if (mgr.stageQueue != null) {
                                mgr.stageQueue.clear();
                            }
                        }
                        mgr.currentStage = null;
                        mgr.transport.unlock("LorvevelANC");
                        mgr.logger.d("LorvevelAncMgr", "gLorvevelAncListenerMgr.onStopped()");
                        mgr.listenerMgr.notifyStopped(tag);
                        return true;
                    }
                }
                // Reached after success or a non-aborting failure; the next stage is started
                // through refreshQueue, or the transport is unlocked when the queue is empty.
                mgr.currentStage = (AncRequest) mgr.stageQueue.poll();
                if (mgr.currentStage != null) {
                    mgr.logger.d("LorvevelAncMgr", "mCurrentStage = " + ((BaseAncStage) mgr.currentStage).logTag);
                    ((BaseAncStage) mgr.currentStage).refreshQueue();
                    return true;
                }
                mgr.logger.d("LorvevelAncMgr", "mCurrentStage == null");
                mgr.transport.unlock("LorvevelANC");
                return true;
            }
            mgr.logger.d("LorvevelAncMgr", "not the expected race ID or Type");
            return false;
        } catch (Exception e) {
            mgr.logger.e(e);
            return true;
        } finally {
            // stageLock is released only if it was actually acquired.
            if (locked) {
                mgr.stageLock.unlock();
            }
        }
    }
}
