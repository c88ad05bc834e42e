/*
 * Passes FOTA callbacks from the device to the owning LorvevelFotaManager and to the shared
 * FotaListenerMgr2. File and partition reports record which earbud is the agent. Action commands
 * go to notifySingleAction. A cancel report resets the owner's run state according to the action
 * the owner last recorded. The handler keeps no state of its own: every effect is a write to the
 * owner's public fields or to static flags in FotaManager and FlashState, or a notify through
 * owner.listenerMgr. The callbacks with empty bodies drop their events.
 */
package app.fota2;

import app.control.FotaFailureHandler2;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import fota.FotaAction;
import fota.FotaCommand;
import fota.FotaFileEntry;
import fota.FotaPartitionInfo;
import fota.FotaStatus2;

import java.util.Iterator;

public final class FotaEventHandler implements FotaListener {
    /**
     * The manager that builds this handler in its constructor and registers it under its log tag.
     */
    public final LorvevelFotaManager owner;

    @Override
    public final void onCommand(DeviceRole2 target, String command) {
    }

    @Override
    public final void onResult(FotaFileEntry result) {
        // Only a flag of exactly 2 sets agentRightSide to true; every other value clears it.
        boolean isRightSideFileProgress = result.flag == 2;
        this.owner.agentRightSide = isRightSideFileProgress;
        // Copies the same side into every registered control's agentIsRight, so the controls agree
        // with the owner.
        this.owner.listenerMgr.onAgentChannelReceived(isRightSideFileProgress);
    }

    @Override
    public final void onStateChanged(FotaAction action) {
    }

    @Override
    public final void onAction(FotaCommand action) {
        // notifySingleAction decides whether to record the action and wait, or to post it after a
        // delay, or to report INTERRUPTED.
        this.owner.notifySingleAction(action);
    }

    @Override
    public final void onProgress(FotaPartitionInfo progress) {
        // Uses the same rule as onResult, but reads the partition type instead of the file flag.
        boolean isRightSideFileProgress = progress.type == 2;
        this.owner.agentRightSide = isRightSideFileProgress;
        this.owner.listenerMgr.onAgentChannelReceived(isRightSideFileProgress);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinished() {
        // notifyError passes AgentCommand.Unknown's ordinal as the stage, so listeners cannot tell
        // this apart from other notifyError reports by stage.
        this.owner.listenerMgr.notifyError(FotaStatus2.INTERRUPTED);
    }

    public FotaEventHandler(LorvevelFotaManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        LorvevelFotaManager manager = this.owner;
        String message = "mActingSingleAction= " + manager.singleAction;
        manager.logger.d("AirohaFotaMgrEx1562", message);
        message = "mActingDualAction= " + this.owner.dualAction;
        this.owner.logger.d("AirohaFotaMgrEx1562", message);
        // The dual completion is tested first. If both action fields hold FotaComplete, only
        // dualAction is set back to UNKNOWN and singleAction keeps FotaComplete.
        if (FotaAction.FotaComplete == this.owner.dualAction) {
            FotaManager.isStarted = false;
            this.owner.rightFilePath = null;
            this.owner.leftFilePath = null;
            this.owner.fileSystemPath = null;
            FlashState.isDoingCommit = false;
            // The chained assignment clears the owner's pendingReset and the static
            // FlashState.flashing together.
            FlashState.flashing = this.owner.pendingReset = false;
            this.owner.dualAction = FotaAction.UNKNOWN;
            // For each control, this sets the SDK manager's fotaRunning to false and its status to
            // STATUS_SUCCEED.
            this.owner.listenerMgr.notifyRebooted();
            this.owner.logger.d("AirohaFotaMgrEx1562", "mActingDualAction= " + this.owner.dualAction);
        } else if (FotaCommand.FotaComplete == this.owner.singleAction) {
            FotaManager.isStarted = false;
            this.owner.rightFilePath = null;
            this.owner.leftFilePath = null;
            this.owner.fileSystemPath = null;
            FlashState.isDoingCommit = false;
            FlashState.flashing = this.owner.pendingReset = false;
            this.owner.singleAction = FotaCommand.UNKNOWN;
            this.owner.listenerMgr.notifyRebooted();
            this.owner.logger.d("AirohaFotaMgrEx1562", "mActingSingleAction= " + this.owner.singleAction);
        } else if (FotaCommand.Cancel == this.owner.singleAction || FotaAction.Cancel == this.owner.dualAction) {
            FotaManager.isStarted = false;
            this.owner.rightFilePath = null;
            this.owner.leftFilePath = null;
            this.owner.fileSystemPath = null;
            this.owner.singleAction = FotaCommand.UNKNOWN;
            this.owner.dualAction = FotaAction.UNKNOWN;
            this.owner.listenerMgr.notifyError(FotaStatus2.USER_CANCELLED);
        }

    }

    @Override
    public final void onBusy(boolean isBusy) {
    }

    @Override
    public final void onError(int processEnum, int reasonEnum) {
        // The handler walks the listeners itself instead of calling notifyError, so the raw stage
        // and reason numbers reach onFailed unchanged.
        FotaListenerMgr2 listenerMgr = this.owner.listenerMgr;
        String message = "notifyError(), stageEnum= " + processEnum + ", errorEnum= " + reasonEnum;
        listenerMgr.logger.d("LorvevelFotaExListenerMgr", message);
        Iterator iterator = listenerMgr.listeners.values().iterator();

        while (iterator.hasNext()) {
            FotaFailureHandler2 listener = (FotaFailureHandler2) iterator.next();
            if (listener != null) {
                listener.onFailed(processEnum, reasonEnum);
            }
        }

    }
}
