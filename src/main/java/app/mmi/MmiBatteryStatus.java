/*
 * Queries the battery level for one device role and turns the reply into a battery result for the
 * running flow. send queues a one-byte request and records it under tag in pending. onResponse
 * finds that request, reads the reporting role and its level from the reply, and stores the level
 * on the agent or partner device of each listener. It reports both levels once the replies it
 * expects have arrived.
 */
package app.mmi;

import packet.CommandPacket;
import packet.CommandStatus;
import app.device.DeviceRole2;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.control.CommandType;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import mmi.MmiListener;
import mmi.MmiManager;

import java.util.Collection;

/**
 * A simple stage of sending a battery query
 */
public final class MmiBatteryStatus extends MmiStage {
    /**
     * The constructor always overwrites this with its argument, so the agent default never
     * survives construction. The value is sent as the whole request payload.
     */
    public byte role = DeviceRole2.AGENT.getId(); // set to agent by default

    public MmiBatteryStatus(final MmiManager mgr, byte rl) {
        super(mgr);
        this.cmdId = 3286;
        this.role = rl;
        this.replyId = 93;
    }
    @Override
    public final void send() {
        byte []payload = new byte[] {role};
        CommandPacket cmd =
                new CommandPacket((byte) 90, cmdId, payload);
        requestQueue.offer(cmd);
        // onResponse looks the request up by the same tag, so a second send before a reply
        // replaces the first entry.
        pending.put(tag, cmd);
    }

    @Override
    public final void onResponse(int cmd_id, byte[] payload, byte status, int conn_handle ) {
        logger.d(tag, "resp status: " + status);
        CommandPacket cmd = (CommandPacket) pending.get(tag);

        // A reply with no matching pending request is dropped without touching any device state.
        if(null == cmd){
            return ;
        }

        if (status == 0) {
            cmd.status = CommandStatus.Success;
            // The reply must hold at least nine bytes, or this throws
            // ArrayIndexOutOfBoundsException. Byte 7 is taken as the reporting role and byte 8 as
            // its level.
            byte agentOrClient = payload[7];
            byte batteryStatus = payload[8];
            logger.d(tag, String.format("agentOrClient: %d, batteryStatus: %d", agentOrClient, batteryStatus));
            for(MmiListener listener: (Collection<MmiListener>) listenerMgr.listeners.values()) {
                if(null != listener){
                    // Every non-null listener must be the device-control type, or this cast throws
                    // ClassCastException.
                    AB155xDeviceControl control = (AB155xDeviceControl) listener;
                    control.logger2.d(control.tag, "function = OnBattery: role: " + (int) agentOrClient + "; level: " + (int) batteryStatus);
                    // Without a running flow nothing is reported, and the level is not stored
                    // either, because the continue comes before any store.
                    if (LorvevelSdkManager.runningFlow == null) {
                        control.logger2.d(control.tag, "state = mRunningFlow is null");
                        continue;
                    }
                    DeviceRole2 agent = DeviceRole2.AGENT;
                    // report at once unless the agent's level arrives while the partner's is still expected
                    boolean reportNow = agentOrClient == agent.getId()
                            ? !control.partnerExisting
                            : agentOrClient == DeviceRole2.PARTNER.getId();
                    // With a partner present, the agent reply stores the agent level and waits,
                    // and the partner reply stores its level and reports both. Without a partner,
                    // the agent reply reports at once with the partner level set to -1. A role id
                    // that is neither agent nor partner is stored as the partner's level but never
                    // reported.
                    if (agentOrClient == agent.getId()) {
                        control.agentDevice.setBatteryInfo(batteryStatus);
                        if (reportNow) {
                            control.partnerDevice.setBatteryInfo((byte) -1);
                        }
                    } else {
                        control.partnerDevice.setBatteryInfo(batteryStatus);
                    }
                    // Levels are still stored when the running flow is some other action; only a
                    // battery-info flow receives the result.
                    if (reportNow && LorvevelSdkManager.runningFlow.action == CommandType.GET_BATTERY_INFO) {
                        LorvevelBatteryInfo info = new LorvevelBatteryInfo();
                        info.setMasterLevel(control.agentDevice.getBatteryInfo());
                        info.setSlaveLevel(control.partnerDevice.getBatteryInfo());
                        LorvevelBaseMsg msg = new LorvevelBaseMsg();
                        msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                        msg.setMsgContent(info);
                        control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    }
                }
            }
        } else {
            // A non-zero status marks the request NotSend and leaves every device level as it was.
            cmd.status = CommandStatus.NotSend;
        }
    }
}
