/*
 * Runs as a timer tick for a FotaManager. Mode 0 sends a ping to the agent device and gives up
 * with a ping error after too many ticks, and any other mode calls the manager's static
 * retryAction. The counter it raises is a static field of FotaTwsPingStage, so every task shares
 * it.
 */
package app.fota;

import java.util.TimerTask;

import app.device.DeviceRole2;
import app.fota.event.FotaCommandId;
import fotaenums.FotaError;
import app.fota.stage.FotaCommand;
import app.fota.stage2.FotaTwsPingStage;

public final class PingRetryTask
        extends TimerTask {
    public final int mode;
    public final FotaManager owner;

    public PingRetryTask(final FotaManager owner, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 pings the device; any other mode retries the current action.
     */
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // A disconnected device stops the ping timer without touching the counter.
                if (this.owner.connection.isConnected() == false) {
                    this.owner.logger.d("LorvevelRaceFotaMgr", "Device is disconnected, so stop the ping task");
                    this.owner.stopPingTimer();
                    break;
                }
                final int addAndGet = FotaTwsPingStage.pingCount.addAndGet(1);

                // The counter is raised before the check, so if it starts at 0 and nothing lowers
                // it, ticks one to three send pings and tick four, reading 4, stops the timer and
                // reports PING_FAIL with a no-response count of 3.
                if (addAndGet > 3L) {
                    this.owner.logger.d("LorvevelRaceFotaMgr", "Error, the No Resp Count of Ping = " + (addAndGet - 1) + " is out of expectation");
                    this.owner.stopPingTimer();
                    this.owner.listener.onCommandError(FotaCommandId.Ping, FotaError.PING_FAIL);
                } else {
                    // The current stage is reset before the ping is queued and sent; a null stage
                    // skips only the reset.
                    if (this.owner.currentStage != null) {
                        ((FotaCommand) this.owner.currentStage).reset();
                    }
                    this.owner.startPingWait();
                    this.owner.commandQueue.offer(new FotaTwsPingStage(this.owner, DeviceRole2.AGENT.getId()));
                    this.owner.sendNextCommand();
                    break;
                }
                break;
            }
            default: {
                this.owner.logger.d("LorvevelRaceFotaMgr", "RetryTask()");
                FotaManager.retryAction(this.owner);
                break;
            }
        }
    }
}
