/*
 * Drives a firmware upgrade over one connection, for one earbud or for both, as a queue of command
 * and relay steps that runs stage by stage. start records the options, then either queries the
 * device's FOTA state at once or opens a link. onResult turns the queried state number into a
 * single-earbud action. notifySingleAction records that action and, when busy is true, posts a
 * delayed task. runNextStep and startCommitProcess fill commandQueue for the chosen action.
 * onStageEvent turns each step's progress into a percentage sent through the shared
 * FotaListenerMgr2. cancel queues stop steps, and the registered FotaEventHandler clears the paths
 * and action fields when the device reports cancel or completion.
 */
package app.fota2;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.widget.u_2;

import java.util.HashMap;

import app.command2.CommitCommand;
import app.command2.EraseFlashPartitionCommand;
import app.command2.BatteryLockCommand;
import app.command2.IntegrityCheckCommand;
import app.command2.FotaStateCommand;
import app.command2.TransactionCommand;
import app.command2.WriteStateCommand;
import app.command2.StopCommand;
import command2.WriteFlashCommand;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import app.firmware.OperationStatus;
import app.fota.relay.CheckIntegrityStorageRelay;
import app.fota.relay.CommitRelay;
import app.fota.relay.DetachResetRelay;
import app.fota.relay.EraseFlashPartitionRelay;
import app.fota.relay.GetBatteryRelay;
import app.fota.relay.ResumeDspRelay;
import app.fota.relay.WriteStateRelay;
import app.fota.relay.StopRelay;
import app.fota.relay.WriteFlashRelay;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;
import logging.LogUtils;
import app.progress.ProgressCalc;
import fota.FotaAction;
import fota.FotaCommand;
import fota.FotaStatus2;

public final class LorvevelFotaManager extends FotaManager {
    /**
     * These three hold the right-earbud image, the left-earbud image and the file-system image.
     * The single-image setFilePath puts its image in rightFilePath. Completion and cancel in
     * FotaEventHandler set all three to null, and a commit in startCommitProcess clears the two
     * image paths.
     */
    public String rightFilePath;
    public String leftFilePath;
    public String fileSystemPath;
    /**
     * The one FotaListenerMgr2 instance, shared with every other manager in the process.
     */
    public final FotaListenerMgr2 listenerMgr;
    /**
     * dualAction is set in dual mode and singleAction in single mode. Both start as UNKNOWN, and
     * FotaEventHandler.onCancel reads both to choose between a reboot report and a user-cancel
     * report.
     */
    public FotaAction dualAction;
    public FotaCommand singleAction;
    /** Progress of each earbud, reported through listenerMgr. */
    public final FotaProgress progress = new FotaProgress(this);
    /** Phase and mode of the run; a disconnect outside fast mode marks them UNKNOWN. */
    public fotamodel.FotaPhase currentPhase;
    public fotamodel.FotaMode currentMode;
    /** The agent earbud is the right one (from the agent channel the earbud reports). */
    public boolean agentRightSide;

    /**
     * On first use, the shared hub is created under its lock. The constructor then registers its
     * own FotaEventHandler, so device callbacks reach this manager.
     */
    public LorvevelFotaManager(String name, u_2 host) {
        super(name, host);
        synchronized (FotaListenerMgr2.lock) {
            if (FotaListenerMgr2.instance == null) {
                FotaListenerMgr2.instance = new FotaListenerMgr2();
            }
        }
        this.listenerMgr = FotaListenerMgr2.instance;
        this.dualAction = FotaAction.UNKNOWN;
        this.singleAction = FotaCommand.UNKNOWN;
        registerListener("AirohaFotaMgrEx1562", new FotaEventHandler(this));
    }

    /**
     * Both branches stop the current stage, queue stop steps, release the link and call
     * runNextStage. Unless skipPartner is set, they also queue a FotaStateCommand, and dual mode
     * adds ResumeDspRelay before it.
     */
    public final void cancel() {
        this.logger.d("AirohaFotaMgrEx1562", "Cancel()");
        if (this.dualMode) {
            // The Cancel value lets FotaEventHandler.onCancel report USER_CANCELLED when the
            // device confirms the cancel.
            this.dualAction = FotaAction.Cancel;
            this.logger.d("Airoha1562FotaMgr", "cancelDualFota(): stopReason0");
            cleanForStop();
            OperationStatus step = this.currentStage;
            if (step != null) {
                ((FlashState) step).stop();
            }
            // Both stop steps receive the same one-byte array and a 0 argument.
            byte[] stopReason = {-1};
            this.commandQueue.offer(new StopRelay(this, stopReason, (byte) 0));
            this.commandQueue.offer(new StopCommand(this, stopReason, (byte) 0));
            if (!this.skipPartner) {
                this.commandQueue.offer(new ResumeDspRelay(this));
                this.commandQueue.offer(new FotaStateCommand(this));
            }
            this.connection.release("LorvevelFOTA");
            runNextStage();
        } else {
            this.singleAction = FotaCommand.Cancel;
            this.logger.d("Airoha1562FotaMgr", "cancelSingleFota(): stopReason0");
            cleanForStop();
            OperationStatus step = this.currentStage;
            if (step != null) {
                ((FlashState) step).stop();
            }
            byte[] stopReason = {-1};
            this.commandQueue.offer(new StopCommand(this, stopReason, (byte) 0));
            if (!this.skipPartner) {
                this.commandQueue.offer(new FotaStateCommand(this));
            }
            this.connection.release("LorvevelFOTA");
            runNextStage();
        }

    }

    /**
     * Records actionEnum as dualAction. When busy is true, it also saves the action as the
     * partner's mode and posts a delayed task to the main looper after 1000 ms. When busy is
     * false, it reports INTERRUPTED instead.
     */
    public final void notifyDualAction(FotaAction actionEnum) {
        this.logger.d("AirohaFotaMgrEx1562", "notifyDualAction");
        this.logger.d("AirohaFotaMgrEx1562", "actionEnum= " + actionEnum);
        this.logger.d("AirohaFotaMgrEx1562", "mActingDualAction= " + this.dualAction);
        android.support.v4.media.c_2.B(new StringBuilder("gIsDoingCommit= "), FlashState.isDoingCommit, this.logger, "AirohaFotaMgrEx1562");
        // FotaComplete is only stored here. onCancel finishes the run once the device reports the
        // cancel.
        if (FotaAction.FotaComplete == actionEnum) {
            this.dualAction = actionEnum;
            this.logger.d("AirohaFotaMgrEx1562", "wait for reset FOTA state");
        } else if (FotaAction.TwsCommit == actionEnum && this.skipPartner) {
            this.logger.d("AirohaFotaMgrEx1562", "wait for user trigger commit");
        } else {
            this.dualAction = actionEnum;
            android.support.v4.media.c_2.B(new StringBuilder("mIsFlashOperationAllowed= "), busy, this.logger, "AirohaFotaMgrEx1562");
            if (!busy) {
                this.listenerMgr.notifyError(FotaStatus2.INTERRUPTED);
            } else {
                this.partnerParams.mode = this.dualAction;
                (new Handler(((Context) this.host.b).getMainLooper())).postDelayed(new android.support.v4.media.h_2(this, 15, actionEnum), 1000L);
            }
        }

    }

    /**
     * Works like notifyDualAction, but for single mode: the action goes into singleAction and
     * agentParams.mode.
     */
    public final void notifySingleAction(FotaCommand actionEnum) {
        this.logger.d("AirohaFotaMgrEx1562", "actionEnum= " + actionEnum);
        this.logger.d("AirohaFotaMgrEx1562", "mActingSingleAction= " + this.singleAction);
        if (FotaCommand.FotaComplete == actionEnum) {
            this.singleAction = actionEnum;
            this.logger.d("AirohaFotaMgrEx1562", "wait for reset FOTA state");
        } else if (FotaCommand.Commit == actionEnum && this.skipPartner) {
            this.logger.d("AirohaFotaMgrEx1562", "wait for user trigger commit");
        } else {
            this.singleAction = actionEnum;
            android.support.v4.media.c_2.B(new StringBuilder("mIsFlashOperationAllowed= "), busy, this.logger, "AirohaFotaMgrEx1562");
            if (!busy) {
                this.listenerMgr.notifyError(FotaStatus2.INTERRUPTED);
            } else {
                this.agentParams.mode = this.singleAction;
                (new Handler(((Context) this.host.b).getMainLooper())).postDelayed(new androidx.activity.h_2(21, this), 1000L);
            }
        }

    }

    /**
     * The single-image form stores the image as rightFilePath and clears leftFilePath, which is
     * where runNextStep's StartFota case reads it.
     */
    public final void setFilePath(String binFilePath, String fileSystemPath) {
        this.logger.d("AirohaFotaMgrEx1562", "setFilePath");
        this.logger.d("AirohaFotaMgrEx1562", "binFilePath = " + binFilePath);
        this.logger.d("AirohaFotaMgrEx1562", "fileSystemPath = " + fileSystemPath);
        this.rightFilePath = binFilePath;
        this.leftFilePath = null;
        this.fileSystemPath = fileSystemPath;
    }

    public final void setFilePath(String rightFilePath, String leftFilePath, String fileSystemPath) {
        this.logger.d("AirohaFotaMgrEx1562", "setFilePath");
        this.logger.d("AirohaFotaMgrEx1562", "rightFilePath = " + rightFilePath);
        this.logger.d("AirohaFotaMgrEx1562", "leftFilePath = " + leftFilePath);
        this.logger.d("AirohaFotaMgrEx1562", "fileSystemPath = " + fileSystemPath);
        this.rightFilePath = rightFilePath;
        this.leftFilePath = leftFilePath;
        this.fileSystemPath = fileSystemPath;
    }

    public final void start(ConnectionLink link, int batteryThreshold, boolean skipPartner, boolean dualMode) {
        this.logger.d("AirohaFotaMgrEx1562", "start()");
        this.deviceId = link.address;
        this.dualMode = dualMode;
        this.skipPartner = skipPartner;
        // Both parameter sets get the same threshold. runNextStep later passes the agent's copy to
        // startCommitProcess.
        this.partnerParams.batteryThreshold = batteryThreshold;
        this.agentParams.batteryThreshold = batteryThreshold;
        // Clearing both actions and the queue keeps a previous run's action from steering onResult
        // or onCancel.
        this.dualAction = FotaAction.UNKNOWN;
        this.singleAction = FotaCommand.UNKNOWN;
        resetQueue();
        // isFreshStart makes onResult treat the first 529 or 546 report as a start of work instead
        // of a finished transfer. onResult clears the flag on that first report.
        FotaManager.isFreshStart = true;
        // onResult reads isStarted when the state is 65535, and the completion and cancel paths in
        // FotaEventHandler clear it.
        FotaManager.isStarted = true;
        // When host.q returns true for the device address, the state is queried at once in the
        // chosen mode. Otherwise a connection is requested with a listener map keyed by this
        // class's log tag.
        if (this.host.q(this.deviceId)) {
            this.logger.d("Airoha1562FotaMgr", "queryAfterConnected()");
            if (this.dualMode) {
                queryDualFotaInfo2();
            } else {
                querySingleFotaInfo2();
            }
        } else {
            HashMap map = new HashMap();
            map.put("AirohaFotaMgrEx1562", this.hostStateListener);
            // Only SPP and GATT links assign connection. For any other type, connection is not
            // assigned, and the listeners below are added only when it is non-null.
            switch (link.linkType) {
                case SPP:
                    this.connection = this.host.d((SppConnectionLink) link, map);
                    break;
                case GATT:
                    this.connection = this.host.d((BleConnectionLink) link, map);
                    break;
                default:
                    break;
            }
            if (this.connection != null) {
                this.connection.addHostStateListener("AirohaFotaMgrEx1562", this.hostStateListener);
                this.connection.addHostDataListener("AirohaFotaMgrEx1562", this.hostDataListener);
            }
        }

    }

    /**
     * Runs the single-earbud action chosen last (notifySingleAction): the upgrade of the image (and
     * of the file system when one is set), the file system alone, or the commit/reset.
     */
    public final void runNextStep() {
        FotaCommand action = this.singleAction;
        this.logger.d("AirohaFotaMgrEx1562", "runNextStep: " + action);
        switch (action) {
            // The image is loaded into input slot 0 and the file system into slot 2. File-system
            // steps are queued only when a path is set and setInputFile2 returns true for it.
            case StartFota:
                resetQueue();
                setInputFile2(0, this.rightFilePath);
                queueSetup();
                queueAgentSetup(false);
                if (this.fileSystemPath != null && setInputFile2(2, this.fileSystemPath)) {
                    queueFileSystemSetup();
                }
                runNextStage();
                break;
            // Only the file system is loaded, into slot 2, and only its setup steps are queued
            // after queueSetup.
            case RestoreNewFileSystem:
                resetQueue();
                setInputFile2(2, this.fileSystemPath);
                queueSetup();
                queueFileSystemSetup();
                runNextStage();
                break;
            // Both values lead to startCommitProcess, which again chooses between commit and reset
            // from agentFotaState, and which may overwrite singleAction.
            case Commit:
            case Reset:
                startCommitProcess(this.agentParams.batteryThreshold);
                break;
            // Any other action only resumes a queue that still holds steps. A null or empty queue
            // does nothing.
            default:
                if (this.commandQueue != null && !this.commandQueue.isEmpty()) {
                    runNextStage();
                }
                break;
        }
    }

    public final void startCommitProcess(int batteryThreshold) {
        String message = android.support.v4.media.c_2.e("startCommitProcess: batteryThrd= ", batteryThreshold);
        this.logger.d("AirohaFotaMgrEx1562", message);
        LogUtils.appendLog(new StringBuilder("mAgentFotaState: "), this.agentFotaState, this.logger, "AirohaFotaMgrEx1562");
        // Dual mode compares agentFotaState with 785, and single mode compares it with 529. A
        // match queues a commit. Anything else queues a state write of 0xFFFF in place of the
        // commit, with the same surrounding steps.
        if (this.dualMode) {
            if (this.agentFotaState == 785) {
                this.rightFilePath = null;
                this.leftFilePath = null;
                this.dualAction = FotaAction.TwsCommit;
                this.logger.d("Airoha1562FotaMgr", "startTwsCommit");
                resetQueue();
                // stepCount is static in FlashState, so resetting it here affects every manager.
                FlashState.stepCount = 0;
                // Dual mode queues both relay steps and command steps. Single mode queues the
                // relay steps when fotaTarget is PARTNER and the command steps otherwise.
                this.commandQueue.offer(new GetBatteryRelay(this));
                this.commandQueue.offer(new BatteryLockCommand(this, 1));
                this.commandQueue.offer(new CommitRelay(this));
                this.commandQueue.offer(new CommitCommand(this));
                this.commandQueue.offer(new DetachResetRelay(this));
                this.commandQueue.offer(new TransactionCommand(this, 1));
                runNextStage();
            } else {
                this.dualAction = FotaAction.Reset;
                this.logger.d("Airoha1562FotaMgr", "startTwsReset");
                resetQueue();
                FlashState.stepCount = 0;
                this.commandQueue.offer(new GetBatteryRelay(this));
                this.commandQueue.offer(new BatteryLockCommand(this, 1));
                this.commandQueue.offer(new WriteStateRelay(this, 0xFFFF));
                this.commandQueue.offer(new WriteStateCommand(this, 0xFFFF));
                this.commandQueue.offer(new DetachResetRelay(this));
                this.commandQueue.offer(new TransactionCommand(this, 1));
                runNextStage();
            }
        } else if (this.agentFotaState == 529) {
            this.rightFilePath = null;
            this.leftFilePath = null;
            this.singleAction = FotaCommand.Commit;
            this.logger.d("Airoha1562FotaMgr", "startSingleCommit");
            resetQueue();
            FlashState.stepCount = 0;
            if (this.fotaTarget == DeviceRole2.PARTNER) {
                this.commandQueue.offer(new GetBatteryRelay(this));
                this.commandQueue.offer(new CommitRelay(this));
                this.commandQueue.offer(new DetachResetRelay(this));
            } else {
                this.commandQueue.offer(new BatteryLockCommand(this, 1));
                this.commandQueue.offer(new CommitCommand(this));
                this.commandQueue.offer(new TransactionCommand(this, 1));
            }
            this.commandQueue.size();
            // Single mode takes the first step off the queue and starts it directly, instead of
            // going through runNextStage as dual mode does.
            this.currentStage = (OperationStatus) this.commandQueue.poll();
            ((FlashState) this.currentStage).start();
        } else {
            this.singleAction = FotaCommand.Reset;
            this.logger.d("Airoha1562FotaMgr", "startSingleReset");
            resetQueue();
            FlashState.stepCount = 0;
            if (this.fotaTarget == DeviceRole2.PARTNER) {
                this.commandQueue.offer(new GetBatteryRelay(this));
                this.commandQueue.offer(new WriteStateRelay(this, 0xFFFF));
                this.commandQueue.offer(new DetachResetRelay(this));
            } else {
                this.commandQueue.offer(new BatteryLockCommand(this, 1));
                this.commandQueue.offer(new WriteStateCommand(this, 0xFFFF));
                this.commandQueue.offer(new TransactionCommand(this, 1));
            }
            this.commandQueue.size();
            this.currentStage = (OperationStatus) this.commandQueue.poll();
            ((FlashState) this.currentStage).start();
        }
        // lastTarget is set to AGENT in every branch, after the first step has already been
        // started.
        this.lastTarget = DeviceRole2.AGENT;
    }

    @Override
    public final void onResult(int queryState) {
        this.logger.d("AirohaFotaMgrEx1562", "handleQueriedStates()");
        this.logger.d("AirohaFotaMgrEx1562", "queryState= " + queryState);
        // Dual mode ignores queried states here.
        if (this.dualMode) {
            return;
        }
        // The nested tests map the queried state number to an action. 257 leads to a transfer, a
        // file-system restore or a pending reset. 258 reports DEVICE_CANCELLED_FOTA_FAIL. 529 and
        // 546 start work on a fresh start and otherwise report a finished transfer. 65535
        // completes a reset or starts over. Any other value starts a transfer.
        if (queryState != 257) {
            if (queryState != 258) {
                if (queryState != 529) {
                    if (queryState != 546) {
                        if (queryState != 65535) {
                            notifySingleAction(FotaCommand.StartFota);
                        } else {
                            // With no run started and no action recorded, 65535 is ignored.
                            if (!FotaManager.isStarted && FotaCommand.UNKNOWN == this.singleAction) {
                                return;
                            }
                            // A recorded Reset turns 65535 into FotaComplete. Otherwise the
                            // transfer starts again.
                            if (FotaCommand.Reset == this.singleAction) {
                                notifySingleAction(FotaCommand.FotaComplete);
                            } else {
                                notifySingleAction(FotaCommand.StartFota);
                            }
                        }
                    } else if (FotaManager.isFreshStart) {
                        FotaManager.isFreshStart = false;
                        notifySingleAction(FotaCommand.RestoreNewFileSystem);
                    } else {
                        // Later 546 reports pass Reset to hub and then run the shared completion
                        // handling, which sends 50 or 100 and may set STATUS_REBOOT.
                        this.hub.notifyAction(FotaCommand.Reset);
                        this.listenerMgr.onTransferCompleted();
                    }
                } else if (FotaManager.isFreshStart) {
                    FotaManager.isFreshStart = false;
                    notifySingleAction(FotaCommand.StartFota);
                } else {
                    this.hub.notifyAction(FotaCommand.Commit);
                    this.listenerMgr.onTransferCompleted();
                }
            } else {
                this.listenerMgr.notifyError(FotaStatus2.DEVICE_CANCELLED_FOTA_FAIL);
            }
        } else if (!this.needToUpdateFileSystem) {
            if (this.pendingReset) {
                // notifySingleAction only records FotaComplete, so this queued state write is not
                // started here.
                this.commandQueue.offer(new WriteStateCommand(this, 0xFFFF));
                notifySingleAction(FotaCommand.FotaComplete);
            } else {
                notifySingleAction(FotaCommand.StartFota);
            }
        } else {
            // The restore action goes both to hub and to notifySingleAction.
            FotaCommand action = FotaCommand.RestoreNewFileSystem;
            this.hub.notifyAction(action);
            notifySingleAction(action);
        }
    }

    @Override
    public final void onStageEvent(DeviceRole2 role, OperationStatus step, int progress, int total) {
        // The role id indexes the static per-role erase and write totals in FlashState.
        byte id = role.getId();
        int eraseTotal = FlashState.eraseTotals[id];
        int[] writeTotals = FlashState.writeTotals;
        // Share of the overall progress taken by the erase stage
        int eraseShare;
        // eraseShare is the erase steps' percentage of all erase and write steps for this role.
        // For example, eraseTotal 10 and writeTotal 90 give 10 / 100 * 100 = 10. With one erase
        // step or none, the share is 0 and erase events are dropped further down.
        if (eraseTotal > 1) {
            float eraseCount = eraseTotal;
            eraseShare = (int) (eraseCount / (writeTotals[id] + eraseCount) * 100.0F);
        } else {
            eraseShare = 0;
        }
        boolean isEraseStep = step instanceof EraseFlashPartitionCommand;
        ProgressCalc range;
        // Erase steps fill 0 to eraseShare, and write steps fill eraseShare to 99. Commit and
        // integrity checks fill 99 to 100. Any other step gets start -1 and is dropped.
        if (isEraseStep && eraseTotal > 1) {
            range = new ProgressCalc(this, 0, eraseShare, 2);
        } else if (step instanceof WriteFlashCommand) {
            range = new ProgressCalc(this, eraseShare, 99 - eraseShare, 2);
        } else if (step instanceof EraseFlashPartitionRelay && eraseTotal > 1) {
            range = new ProgressCalc(this, 0, eraseShare, 2);
        } else if (step instanceof WriteFlashRelay) {
            range = new ProgressCalc(this, eraseShare, 99 - eraseShare, 2);
        } else if (step instanceof CommitCommand) {
            range = new ProgressCalc(this, 99, 1, 2);
        } else if (step instanceof CommitRelay) {
            range = new ProgressCalc(this, 99, 1, 2);
        } else if (step instanceof IntegrityCheckCommand) {
            range = new ProgressCalc(this, 99, 1, 2);
        } else if (step instanceof CheckIntegrityStorageRelay) {
            range = new ProgressCalc(this, 99, 1, 2);
        } else {
            range = new ProgressCalc(this, -1, 0, 2);
        }
        int start = range.start;
        if (start < 0) {
            return;
        }
        int converted;
        if (!isEraseStep && !(step instanceof EraseFlashPartitionRelay)) {
            float value;
            if (!(step instanceof WriteFlashCommand) && !(step instanceof WriteFlashRelay)) {
                value = (float) progress / total * range.span + start;
            } else {
                int writeTotal = writeTotals[id];
                // progress + (writeTotal - total) counts the write steps done in earlier passes as
                // well. With writeTotal 90, total 45, progress 15 and eraseShare 10, the result is
                // (15 + 45) / 90 * 89 + 10 = 69.3, which is sent as 69.
                value = (float) (progress + (writeTotal - total)) / writeTotal * range.span + start;
            }
            converted = (int) value;
        } else {
            float base = start;
            // Erase progress uses the same catch-up formula, but with the role's eraseTotal.
            converted = (int) ((float) (progress + (eraseTotal - total)) / eraseTotal * range.span + base);
        }
        FotaAction dualAction = this.dualAction;
        // Progress is forwarded only while dualAction or singleAction is StartFota or
        // RestoreNewFileSystem. During a commit or reset, it is computed and then dropped.
        if (dualAction != FotaAction.StartFota && dualAction != FotaAction.RestoreNewFileSystem) {
            FotaCommand singleAction = this.singleAction;
            if (singleAction != FotaCommand.StartFota && singleAction != FotaCommand.RestoreNewFileSystem) {
                return;
            }
        }
        // When a file-system update is due and either a file-system path is set or skipPartner is
        // set, the value is halved into 0 to 50. With no image path but a file-system path, it is
        // moved to 50 to 100. For example, 69 becomes 34, or 84.
        if (this.needToUpdateFileSystem) {
            String fileSystemPath = this.fileSystemPath;
            if (fileSystemPath != null || this.skipPartner) {
                converted /= 2;
                if (this.rightFilePath == null && fileSystemPath != null) {
                    converted += 50;
                }
            }
        }
        String message = "role:" + role + ", convertedProgress: " + converted;
        this.logger.d("AirohaFotaMgrEx1562", message);
        // The hub remaps this value again for each control, depending on that control's target and
        // file-system flags.
        this.listenerMgr.onProgressChanged(converted, role);
    }

    // The names Ab1562FotaControl calls.
    public final void addFotaListener(String className, FotaListener listener) {
        registerListener(className, listener);
    }

    public final void requestSingleFotaInfo() {
        querySingleFotaInfo2();
    }

    public final void requestDualFotaInfo() {
        queryDualFotaInfo2();
    }

    public final void requestRofsVersion(DeviceRole2 role) {
        getRofsVersion(role);
    }

    public final void setDualFilePaths(String rightFilePath, String leftFilePath, String fileSystemPath) {
        setFilePath(rightFilePath, leftFilePath, fileSystemPath);
    }

    /** Starts an upgrade; a background one waits for the user before committing (skipPartner). */
    public final void startFota(ConnectionLink link, int batteryThreshold, boolean background, boolean dualMode) {
        // background becomes start's skipPartner. That stops cancel from queuing the partner
        // steps, and it makes the notify methods ignore a commit action.
        start(link, batteryThreshold, background, dualMode);
    }

    /** After a failure: stops the timers, drops the queued steps and sets the image paths given. */
    public final void resetState(String binFilePath, String fileSystemPath) {
        // The single-image setFilePath also clears leftFilePath, so a dual path set earlier is
        // dropped.
        cleanForStop();
        setFilePath(binFilePath, fileSystemPath);
    }
}
