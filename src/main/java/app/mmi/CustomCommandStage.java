/*
 * Wraps a caller-supplied raw command as one request/response stage. The constructor pulls the
 * command id, type byte and payload out of a framed byte array. buildRequest queues a packet built
 * from them and records it in packetMap under the stage tag. onResponse marks that packet
 * successful and forwards the reply payload to every registered listener as a custom-command
 * result. buildRequest must run before onResponse, because the reply handler looks the packet up
 * by tag.
 */
package app.mmi;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import packet.CommandPacket;
import packet.CommandStatus;
import app.control.AB155xDeviceControl;
import logging.LogUtils;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;
import util.ByteUtils;

import java.util.Collection;

public final class CustomCommandStage extends MmiStage {
    public byte type;
    public byte[] payload;

    public CustomCommandStage(MmiManager mgr, byte[] data, byte cmdType) {
        super(mgr);
        try {
            this.awaitsResponse = true;
            this.cmdId = ByteUtils.bytesToShort(data[5], data[4]);
            this.type = data[1];
            this.cmdType = cmdType;

            // The first six bytes are header and everything after them is copied as payload, so a
            // 10-byte array gives a 4-byte payload. An array shorter than six bytes throws at
            // data[5] or at the allocation. The catch only logs it, so payload stays null.
            int payloadOffset = 6;
            int payloadLen = data.length - payloadOffset;
            this.payload = new byte[payloadLen];
            System.arraycopy(data, payloadOffset, this.payload, 0, payloadLen);
        } catch (Exception exception) {
            this.logger.e(exception);
        }
    }

    @Override
    public void buildRequest() {
        int cmd_id = this.cmdId;
        byte[] payload = this.payload;
        byte type = this.type;
        CommandPacket sendPacket = new CommandPacket(type, cmd_id, payload);
        this.stageQueue.offer(sendPacket);
        this.packetMap.put(this.tag, sendPacket);
    }

    @Override
    public void onResponse(int cmd_id, byte[] payload, byte cmd_type, int status) {
        LogUtils.logBytes(payload, new StringBuilder("MmiStageCommon resp: "), this.logger, this.tag);
        // Replies for any other command id are ignored. The status argument is not checked, so a
        // reply with the matching id always counts as success.
        if(this.cmdId != cmd_id) {
            return;
        }

        CommandPacket mmiPacket = (CommandPacket) this.packetMap.get(this.tag);
        mmiPacket.status = CommandStatus.Success;
        this.done = true;
        this.resultCode = 0;

        MmiListenerManager mmiListenerMgr = this.listenerMgr;
        String respLog = android.support.v4.media.c_2.l(payload, new StringBuilder("notifyCustomResp: "));
        mmiListenerMgr.logger.d("LorvevelMmiListenerMgr", respLog);
        // Each non-null listener is cast to the device control type, so every registered listener
        // must be of that type.
        for (MmiListener mmiListener : (Collection<MmiListener>) mmiListenerMgr.listeners.values()) {
            if (mmiListener == null) {
                continue;
            }

            AB155xDeviceControl deviceControl = (AB155xDeviceControl) mmiListener;
            LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
            baseMsg.setMessageId(LorvevelMessageID.SEND_CUSTOM_CMD);
            baseMsg.setMsgContent(payload);
            deviceControl.updateResult(
                    LorvevelStatusCode.STATUS_SUCCESS,
                    baseMsg
            );
        }
    }
}
