/*
 * Runs as a timer task owned by a FotaManager, and the mode chosen at construction picks one of
 * two jobs. Mode 0 takes FotaManager.queueLock, asks the current FlashState to send its next
 * command (or reports INTERRUPTED if there is no stage), and then stops the manager's
 * delayed-command timer. Any other mode rebuilds the stage's retry queue from its command map and
 * resumes sending. It gives up with an error and a cancel command once a packet has been retried
 * three times. Stop stages are never retried; their last error is reported instead.
 */
package app.fota2;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Iterator;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.fota.relay.StopRelay;
import util.ByteUtils;
import app.command2.StopCommand;
import fota.AgentCommand;
import fota.FotaStatus2;
import packet.CommandPacket;
import packet.CommandStatus;
import app.firmware.FlashState;
import app.firmware.OperationStatus;

public final class DelayedCmdTask extends TimerTask {
    public final  int   mode;
    public final  FotaManager owner;

    public DelayedCmdTask(FotaManager manager, int mode) {
        this.mode = mode;
        owner = manager;
    }

    @Override  // java.util.TimerTask
    public final void run() {
        // mode 0 sends the next queued command; any other mode re-queues commands that need a retry
        switch(this.mode) {
            case 0: {
                this.owner.logger.d("Airoha1562FotaMgr", "DelayedCmdTask()");
                // The static lock is shared by all managers, so this send runs under the same lock
                // as any other code that holds FotaManager.queueLock.
                synchronized(FotaManager.queueLock) {
                    FotaManager manager = this.owner;
                    OperationStatus stage = manager.currentStage;
                    if(stage != null) {
                        manager.logger.d("Airoha1562FotaMgr", stage.getClass().getSimpleName().concat(": send next cmd"));
                        ((FlashState)this.owner.currentStage).sendNext();
                    }
                    else {
                        // With no stage there is no command to name, so listeners get
                        // AgentCommand.None with INTERRUPTED.
                        manager.hub.notifyError(AgentCommand.None, FotaStatus2.INTERRUPTED);
                    }

                    // The timer is stopped on both paths, so this mode sends at most one command
                    // per timer start.
                    this.owner.stopDelayedCmdTimer();
                    return;
                }
            }
            default: {
                FotaManager manager = this.owner;
                // The queue for this tag is cleared before the connection check, so it is emptied
                // even when the link is down.
                manager.connection.clearQueue("LorvevelFOTA");
                if(!manager.connection.isConnected()) {
                    manager.logger.d("Airoha1562FotaMgr", "disconnected");
                    return;
                }

                manager.logger.d("Airoha1562FotaMgr", "start to check cmds need retry");
                OperationStatus stage = manager.currentStage;
                if(stage == null) {
                    return;
                }

                // For stop stages, the stage's last command and status go to listeners, the queue
                // is cleared again and started is reset, rather than anything being resent.
                if((stage instanceof StopCommand) || (stage instanceof StopRelay)) {
                    FlashState stopState = (FlashState)stage;
                    manager.hub.notifyError(stopState.lastCommand, stopState.lastStatus);
                    manager.connection.clearQueue("LorvevelFOTA");
                    FotaManager.started = false;
                    return;
                }

                FlashState state = (FlashState)stage;
                ConcurrentLinkedQueue retryQueue = state.retryQueue;
                // The retry queue is rebuilt from scratch on each run, so packets queued by an
                // earlier run are not duplicated.
                retryQueue.clear();
                Iterator iterator = state.commandMap.values().iterator();
                boolean limitReached = false;
                while(iterator.hasNext()) {
                    CommandPacket packet = (CommandPacket)iterator.next();
                    LorvevelLogger logger = state.logger;
                    // The limit is checked before the status, so a packet whose count is 3 ends
                    // the whole scan even if it succeeded. For example, a packet left unanswered
                    // three times goes 0→1→2→3 and trips the limit on the fourth check.
                    if(packet.retryCount >= 3) {
                        logger.d(state.tag, "retry reach upper limit: " + ByteUtils.toHexString(packet.getData()));
                        limitReached = true;
                        break;
                    }

                    CommandStatus status = packet.status;
                    // Success packets are skipped. NotSend packets are queued unchanged. Sent or
                    // Error packets count one retry and are reset to NotSend before they are
                    // queued.
                    if(status != CommandStatus.Success) {
                        if(status == CommandStatus.Sent || status == CommandStatus.Error) {
                            logger.d(state.tag, "retry cmd: " + ByteUtils.toHexString(packet.getData()));
                            ++packet.retryCount;
                            packet.status = CommandStatus.NotSend;
                        }

                        retryQueue.offer(packet);
                    }
                }

                // The scan stops at the first packet over the limit, so the error is reported
                // once, from the current stage's last command and status.
                if(limitReached) {
                    FlashState.needNotify = false;
                    FlashState current = (FlashState)manager.currentStage;
                    manager.hub.notifyError(current.lastCommand, current.lastStatus);
                    FotaManager.sendCancelCmd(manager, ((byte)2));
                    FotaManager.started = false;
                    return;
                }

                // The retry round counter is reset to 0 only when every packet is still under the
                // limit.
                FlashState.retryRound = 0;
                ((FlashState)manager.currentStage).sendNext();
                return;
            }
        }
    }
}
