/*
 * Runs a sealing check and forwards two per-side sealing readings to listeners. sendRequest sends
 * a two-byte payload and raises the shared manager's timeout to 10000 ms. On a reply with the
 * matching id, type and zero result byte, onResponse builds a sealing message for each listener
 * whose flow is running. It assigns the two readings to right and left according to which side the
 * agent is, marks success and sets the timeout to 2000 ms. Any other reply marks the stage failed.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import packet.CommandPacket;
import packet.CommandStatus;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.Collection;

public final class LeakageDetectionStage extends BaseStage {
    /**
     * Written into the shared manager before queuing; a successful reply replaces it with 2000 ms.
     */
    public final int timeoutMs;
    public final byte[] buffer;
    public final byte level;

    public LeakageDetectionStage(MmiManager mmiManager) {
        super(mmiManager);
        timeoutMs = 10000;
        buffer = new byte[2];
        messageId = 3603;
        packetType = 93;
        level = 1;
    }

    @Override
    public final void sendRequest() {
        // The payload is rebuilt in the reused buffer on each send as {0, level}, so it is {0, 1}.
        buffer[0] = 0;
        buffer[1] = level;
        CommandPacket pkt = new CommandPacket((byte) 90, messageId, buffer);
        mmiManager.timeoutMs = timeoutMs;
        outQueue.offer(pkt);
        pendingPackets.put(name, pkt);
    }

    @Override
    public final void onResponse(int msgId, byte[] respBytes, byte commibnationStatus, int receivePackType) {
        android.support.v4.media.c_2.x("resp status: ", commibnationStatus, logger, name);
        CommandPacket cmd = (CommandPacket) pendingPackets.get(name);
        // Success requires message 3603, packet type 93 and a 0 at byte 7; anything else reaches
        // the failure path at the end.
        if (msgId == 3603 && receivePackType == 93) {
            byte isSuccess = respBytes[7];
            if (isSuccess == 0) {
                // Bytes 19 and 20 are the two sealing readings, and the leading 1 is the flag the
                // per-listener check tests.
                byte[] sealingInfo = {1, respBytes[19], respBytes[20]};

                for (DeviceHandler deviceHandler : listenerManager.listeners.values()) {
                    if (deviceHandler != null) {
                        DeviceNotifier notifier = (DeviceNotifier) deviceHandler;
                        LorvevelDeviceControlImpl control = notifier.manager;
                        control.logger.d(control.logTag, "function = notifyLeakageDetectionStatus");
                        if (LorvevelSdkManager.runningFlow == null) {
                            notifier.manager.logger.d(notifier.manager.logTag, "state = mRunningFlow is null");
                            continue;
                        }
                        if (isSuccess != 0 || sealingInfo[0] != 1) {
                            continue;
                        }
                        LorvevelSealingInfo sealingInfo2 = new LorvevelSealingInfo();
                        // When the agent is the right side, byte 19 becomes the right reading and
                        // byte 20 the left; otherwise the two are swapped.
                        if (notifier.manager.isAgentRight) {
                            sealingInfo2.setRightSealing(sealingInfo[1] == 0 ? 0 : sealingInfo[1]);
                            sealingInfo2.setLeftSealing(sealingInfo[2] == 0 ? 0 : sealingInfo[2]);
                        } else {
                            sealingInfo2.setLeftSealing(sealingInfo[1] == 0 ? 0 : sealingInfo[1]);
                            sealingInfo2.setRightSealing(sealingInfo[2] == 0 ? 0 : sealingInfo[2]);
                        }
                        LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
                        baseMsg.setMessageId(LorvevelMessageID.SEALING_STATUS);
                        baseMsg.setMsgContent(sealingInfo2);
                        notifier.manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, baseMsg);
                    }
                }
                cmd.status = CommandStatus.Success;
                succeeded = true;
                resultCode = 0;
                // The timeout is reset to 2000 ms only on this success path.
                mmiManager.timeoutMs = 2000;
                return;
            }
        }
        // Mismatched ids or a nonzero result byte mark the stage failed with result -1.
        succeeded = false;
        resultCode = -1;
        cmd.status = CommandStatus.NotSend;
    }

}
