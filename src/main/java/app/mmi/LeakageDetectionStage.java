/*
 * Asks the device for a sealing reading and hands the two sealing values from the reply to each
 * registered device-control listener as a sealing-status message. send raises the manager's
 * response timeout to timeoutMs before queueing. A reply that passes every check restores it to
 * 2000 ms and marks the stage done. A reply that fails any check is ignored, leaving the longer
 * timeout in place and the stage unfinished.
 */
package app.mmi;

import android.support.v4.media.c_2;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import packet.CommandPacket;
import packet.CommandStatus;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;

import java.util.Collection;

public final class LeakageDetectionStage extends MmiStage {

    public final int timeoutMs;
    public final byte[] payload;
    public final byte subCommand;

    public LeakageDetectionStage(MmiManager mmiManager) {
        super(mmiManager);

        timeoutMs = 10000;
        payload = new byte[2];

        commandId = 3603;
        packetType = 93;
        subCommand = 1;
    }

    @Override
    public final void send() {
        // The payload array is reused, so each send rewrites both bytes, giving {0, subCommand},
        // which is {0, 1}.
        payload[0] = 0;
        payload[1] = this.subCommand;

        CommandPacket commandPacket = new CommandPacket((byte) 90, commandId, payload);
        // The ten-second value is stored on the manager before the packet goes on the queue.
        this.mmiManager.rspTimeoutMs = timeoutMs;

        this.requestQueue.offer(commandPacket);

        this.requestMap.put(stageName, commandPacket);
    }

    @Override
    public final void onResponse(int cmdId, byte[] resPayload, byte status, int packetType) {
        LorvevelStatusCode stateSuccess = LorvevelStatusCode.STATUS_SUCCESS;
        LorvevelSealingInfo lorvevelSealingInfo;
        
        c_2.x("resp status: ", status, logger, stageName);

        if (cmdId != 3603)
            return;

        if (packetType != 93)
            return;

        // Only a reply of exactly 21 bytes is used: byte 7 is the result, which must be 0, and
        // bytes 19 and 20 carry the two sealing values.
        if (resPayload.length != 21)
            return;

        byte resultStatus = resPayload[7];
        if (resultStatus != 0)
            return;

        // The leading 1 marks the content as sealing information, which the loop checks before
        // building a message.
        byte[] content = new byte[]{1, resPayload[19], resPayload[20]};
        MmiListenerManager listenerManager = this.listenerMgr;
        Collection<MmiListener> listeners = listenerManager.listeners.values();

        for (MmiListener listener : listeners) {
            if (listener == null) continue;
            
            AB155xDeviceControl control = (AB155xDeviceControl) listener;
            
            control.logger2.d(control.tag, "function = notifyLeakageDetectionStatus");            
            // Listeners with no running flow are logged and skipped, so they receive no sealing
            // message.
            if (LorvevelSdkManager.runningFlow == null) {
                control.logger2.d(control.tag, "state = mRunningFlow is null");
                continue;
            }

            if (resultStatus != 0) continue;

            byte infoType = content[0];
            if (infoType != 1) continue;
            
            lorvevelSealingInfo = new LorvevelSealingInfo();
            LorvevelBaseMsg lorvevelBaseMsg2 = new LorvevelBaseMsg();

            // The first value belongs to whichever side the agent is on: with the agent on the
            // right, byte 19 becomes the right sealing and byte 20 the left; otherwise the two are
            // swapped.
            if (control.agentIsRight) {
                byte firstSealing = content[1];
                if (firstSealing == 0) firstSealing = 0;                    
                lorvevelSealingInfo.setRightSealing(firstSealing);
                
                byte secondSealing = content[2];
                if (secondSealing == 0) secondSealing = 0;
                lorvevelSealingInfo.setLeftSealing(secondSealing);
            } else {
                byte firstSealing = content[1];
                if (firstSealing == 0) firstSealing = 0;
                lorvevelSealingInfo.setLeftSealing(firstSealing);

                byte secondSealing = content[2];
                if (secondSealing == 0) secondSealing = 0;
                lorvevelSealingInfo.setRightSealing(secondSealing);
            }                    
            lorvevelBaseMsg2.setMessageId(LorvevelMessageID.SEALING_STATUS);
            lorvevelBaseMsg2.setMsgContent(lorvevelSealingInfo);

            control.updateResult(stateSuccess, lorvevelBaseMsg2);
        }
        
        ((CommandPacket) this.requestMap.get(this.stageName)).status = CommandStatus.Success;
        this.done = true;
        this.stepIndex = 0;
        // Restores the usual response timeout raised in send.
        this.mmiManager.rspTimeoutMs = 2000;
    }
}
