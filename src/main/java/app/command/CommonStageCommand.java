/*
 * Wraps a caller-supplied raw command byte array as a stage. The constructor splits the array into
 * type, request id and payload, and buildRequest queues a CommandPacket and records it under
 * stageName. When a reply carries the matching id, onResponse marks that packet Success and hands
 * the raw reply bytes to every non-null listener as a custom-command result.
 */
package app.command;

import app.control.DeviceNotifier;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CommonStageCommand extends BaseStage {

    public final byte cmdType;
    public final byte[] payload;

    public CommonStageCommand(MmiManager manager, byte[] commandBytes, byte commandType) {
        super(manager);
        // The id comes from bytes 4 and 5, passed to ByteUtils.bytesToInt with byte 5 first. Bytes
        // 0, 2 and 3 are not read here.
        this.requestId = ByteUtils.bytesToInt(commandBytes[5], commandBytes[4]);
        this.cmdType = commandBytes[1];
        this.commandType = commandType;
        // Everything from index 6 on becomes the payload: a 10-byte array gives 4 payload bytes
        // and a 6-byte array an empty one. Fewer than 6 bytes makes the length negative, and the
        // allocation throws.
        this.payload = new byte[commandBytes.length - 6];
        System.arraycopy(commandBytes, 6, this.payload, 0, this.payload.length);
    }

    @Override
    public void buildRequest() {
        ConcurrentLinkedQueue<Object> q = this.outQueue;
        Map<String, Object> pendingResponsePackets = this.pendingPackets;

        CommandPacket req = new CommandPacket(this.cmdType, this.requestId, this.payload);
        q.offer(req);
        pendingResponsePackets.put(stageName, req);
    }

    @Override
    public void onResponse(int responseId, byte[] rseponseData, byte responseType, int responseSize) {
        // The log happens before the id check, so replies meant for other requests appear in the
        // log too.
        LogUtils.logBytes(rseponseData, new StringBuilder("MmiStageCommon resp: "), logger, stageName);
        if (this.requestId != responseId) return;
        CommandPacket pendingPak = (CommandPacket) pendingPackets.get(this.stageName);
        pendingPak.status = CommandStatus.Success;
        this.succeeded = true;
        this.result = 0;

        MmiListenerManager hub = this.listenerManager;
        Iterator<DeviceHandler> iterator = hub.listeners.values().iterator();

        // Each listener must be a DeviceNotifier. It receives the reply array as received, wrapped
        // in a SEND_CUSTOM_CMD message with STATUS_SUCCESS.
        while (iterator.hasNext()) {
            DeviceHandler handler = iterator.next();
            if (handler != null) {
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.SEND_CUSTOM_CMD);
                msg.setMsgContent(rseponseData);
                ((DeviceNotifier) handler).manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }
    }
}
