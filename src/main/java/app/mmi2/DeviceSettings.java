package app.mmi2;

import app.command.BaseStage;
import app.flow.FlowController;
import device.DeviceEntry;
import mmi.MmiListenerManager;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The run of app.command.BaseStage under FlowController (device settings of 158x earbuds: key maps
 * and the like), with the names its stages use: they queue their packets in queueRequest() and read
 * the reply in handleResponse.
 */
public abstract class DeviceSettings extends BaseStage implements Mmi158xStageNode {

    /** The agent earbud is the right one */
    public static volatile boolean agentIsRight = false;

    public final FlowController flow;
    public final MmiListenerManager listenerManager;

    public final ConcurrentLinkedQueue pending = outQueue;
    public final LinkedHashMap sent = pendingPackets;

    public int packetId;
    public int relayId;
    /** Reply type of the request (0x5B response, 0x5D indication), 0 = not set; relayReplyId is the inner one */
    public byte replyId;
    public byte relayReplyId;
    /** Sent to the partner through the agent */
    public boolean isLead;
    /** Writes the agent's side (gesture id parity) */
    public boolean isAgent = true;

    public int step;
    public volatile boolean finished;

    public DeviceSettings(FlowController flowController) {
        super(null);
        this.flow = flowController;
        this.listenerManager = flowController.listenerMgr;
    }

    public void queueRequest() {
    }

    @Override
    public void buildRequest() {
        tag = name;
        queueRequest();
    }

    @Override
    public int[] declaredIds() {
        return new int[]{packetId, relayId};
    }

    @Override
    public byte[] declaredTypes() {
        return new byte[]{replyId};
    }

    @Override
    public void sendToScheduler() {
        flow.send(this);
    }

    @Override
    public void onStageFinished() {
        flow.onStageFinished(this);
    }

    @Override
    public void startRspTimer() {
        flow.startRspTimer();
    }

    @Override
    public DeviceEntry partner() {
        return flow.partner;
    }

    @Override
    public String getLockerKey() {
        return "AirohaMMI158x";
    }
}
