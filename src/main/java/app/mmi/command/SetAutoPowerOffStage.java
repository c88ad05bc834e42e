/*
 * Writes the auto power off setting, made of an on/off flag and an interval. On a confirmed reply,
 * it reports success to each listener, using the interval taken from the running flow's
 * parameters.
 */
package app.mmi.command;

import app.control.AB155xDeviceControl;
import app.control.Ab1568DeviceControl;
import app.control.LorvevelSdkManager;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import logging.LogUtils;

import mmi.MmiListener;
import mmi.Mmi1568Manager;

import packet.CommandPacket;
import packet.CommandStatus;

import util.ByteUtils;

public final class SetAutoPowerOffStage extends MmiStage {
    public final boolean enabled;
    public final int interval;
    public final short paramId;

    public SetAutoPowerOffStage(Mmi1568Manager manager, boolean enabled, int interval) {
        super(manager);
        paramId = 1;
        tag = "MmiStageSetAutoPowerOffStatus";
        this.enabled = enabled;
        this.interval = interval;
        expectedCmdId = 11394;
        expectedType = 91;
    }

    @Override
    public final void buildCommands() {
        // The payload is six bytes, each field little-endian: paramId, a two-byte flag of 1 or 0,
        // then the low 16 bits of interval. An interval of 600 gives 0x58, 0x02.
        byte[] data = new byte[6];
        data[0] = (byte) (paramId & 0xFF);
        data[1] = (byte) (paramId >> 8 & 0xFF);
        if (enabled) {
            data[2] = 0x01;
            data[3] = 0x00;
        } else {
            data[2] = 0x00;
            data[3] = 0x00;
        }

        data[4] = (byte) (interval & 0xFF);
        data[5] = (byte) (interval >> 8 & 0xFF);
        CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
        cmdQueue.offer(cmd);
        cmdMap.put(tag, cmd);
    }

    @Override
    public final void parseResponse(int cmdId, byte[] data, byte statusCode, int type) {
        LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
        CommandPacket cmd = cmdMap.get(tag);
        // A valid reply has the expected id and at least 9 bytes, with the status at byte 6 and
        // paramId echoed at bytes 7 and 8. Setting -1 on a mismatch marks the exchange failed in
        // onPacketReceived.
        if (cmdId != expectedCmdId || data.length < 9 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
            cmd.status = CommandStatus.NotSend;
            respSuccess = false;
            this.statusCode = -1;
            return;
        }

        if (data[6] != 0) {
            android.support.v4.media.c_2.q(data[6], new StringBuilder("status= "), logger, tag);
            cmd.status = CommandStatus.Error;
            this.statusCode = -1;
            return;
        }

        cmd.status = CommandStatus.Success;
        // Report the new auto power off setting to every registered listener
        manager.logger.d("LorvevelMmiListenerMgr", "notifySetAutoPowerOffStatus: " + ByteUtils.byteToHex(data[6]));
        for (MmiListener listener : manager.listeners.values()) {
            if (listener != null) {
                // Each non-null listener must be an Ab1568DeviceControl, or the cast throws
                // ClassCastException.
                AB155xDeviceControl control = (Ab1568DeviceControl) listener;
                LorvevelLogger controlLogger = control.logger2;
                controlLogger.d(control.tag, "function = notifySetAutoPowerOffStatus");
                if (LorvevelSdkManager.runningFlow == null) {
                    controlLogger.d(control.tag, "error = mRunningFlow is null");
                    continue;
                }
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.AUTO_POWER_OFF);
                // The reported interval comes from the running flow's AUTO_POWER_OFF_INTERVAL
                // entry, not from this stage's interval or the reply, and that entry must be an
                // Integer.
                msg.setMsgContent(((Integer) LorvevelSdkManager.runningFlow.params.get("AUTO_POWER_OFF_INTERVAL")).intValue());
                control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }
}
