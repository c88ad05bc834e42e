/*
 * Requests a battery level and passes the reply to every registered listener. prepareCommand
 * queues one packet and stores it in commandMap under the stage name. handleResponse finds that
 * packet by the same name and marks it NotSend if the status is nonzero, or Success otherwise. On
 * success, the reply byte is stored as the agent's or the partner's level, depending on role. A
 * combined battery message is sent only while the running flow's action is GET_BATTERY_INFO.
 */
package app.command;

import app.control.CommandType;
import app.control.LorvevelDeviceControlImpl;
import app.control.DeviceNotifier;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.Collection;

import packet.CommandPacket;
import packet.CommandStatus;

public class GetBatteryCommand extends BaseStage {
    /**
     * Role id this stage reports for. Subclasses can overwrite it, and that decides which device's
     * level handleResponse stores.
     */
    public byte role;

    public GetBatteryCommand(MmiManager mmiManager) {
        super(mmiManager);
        this.name = "GetBattery";
        this.commandId = 3286;
        this.role = DeviceRole2.AGENT.getId();
        this.commandType = 93;
    }

    @Override
    public void prepareCommand() {
        CommandPacket command = new CommandPacket((byte) 90, this.commandId, new byte[]{0});
        commandQueue.offer(command);
        this.commandMap.put(this.name, command);
    }

    @Override
    public final void handleResponse(int respId, byte[] resp, byte status, int respType) {
        this.logger.d(this.name, "resp status: " + status);
        CommandPacket command = (CommandPacket) this.commandMap.get(this.name);
        // Without a stored packet for this name there is nothing to mark, so the reply is dropped.
        if (command == null) {
            return;
        }
        if (status != 0) {
            // A nonzero status returns early, so completed stays unset and retryCount is not
            // reset.
            command.status = CommandStatus.NotSend;
            return;
        }
        // The level is read from a fixed offset, so resp shorter than nine bytes throws
        // ArrayIndexOutOfBoundsException.
        byte level = resp[8];
        this.logger.d(this.name, String.format("agentOrClient: %d, batteryStatus: %d", this.role, level));
        this.completed = true;
        this.retryCount = 0;
        command.status = CommandStatus.Success;
        byte role = this.role;
        for (DeviceHandler listener : this.listenerManager.listeners.values()) {
            if (listener != null) {
                DeviceNotifier notifier = (DeviceNotifier) listener;
                LorvevelDeviceControlImpl controller = notifier.manager;
                controller.logger.d(controller.logTag, "function = OnBattery, variable = role: " + (int) role + "; level: " + (int) level);
                // With no running flow, this listener neither stores the level nor gets a message.
                if (LorvevelSdkManager.runningFlow == null) {
                    LorvevelDeviceControlImpl current = notifier.manager;
                    current.logger.d(current.logTag, "state = mRunningFlow is null");
                    continue;
                }
                DeviceRole2 agent = DeviceRole2.AGENT;
                // The agent's level is reported alone only when there is no partner; otherwise the partner's reply triggers it
                boolean shouldNotify = role == agent.getId() ? !notifier.manager.isPartnerExisting : role == DeviceRole2.PARTNER.getId();
                // The level is cached before the notify check, so a partner reply can send both
                // the earlier cached agent level and its own.
                if (role == agent.getId()) {
                    notifier.manager.agentDevice.setBatteryInfo(level);
                } else {
                    notifier.manager.partnerDevice.setBatteryInfo(level);
                }
                if (shouldNotify && LorvevelSdkManager.runningFlow.action == CommandType.GET_BATTERY_INFO) {
                    LorvevelBatteryInfo info = new LorvevelBatteryInfo();
                    info.setMasterLevel(notifier.manager.agentDevice.getBatteryInfo());
                    info.setSlaveLevel(notifier.manager.partnerDevice.getBatteryInfo());
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    msg.setMsgContent(info);
                    notifier.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }
        }
    }
}
