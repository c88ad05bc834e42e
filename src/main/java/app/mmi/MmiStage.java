package app.mmi;

import app.command.BaseStage;
import device.DeviceEntry;
import mmi.MmiListenerManager;
import mmi.MmiManager;
import packet.CommandPacket;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The run of app.command.BaseStage under mmi.MmiManager (AB155x earbuds), with the names its
 * stages use: they queue their packets in buildRequest / enqueue / send and read the reply in
 * onResponse.
 */
public abstract class MmiStage extends BaseStage implements MmiStageNode {

    /** The agent earbud is the right one */
    public static volatile boolean agentIsRight = false;
    /** The last role switch left the agent on the expected channel */
    public static volatile boolean agentChannelOk = false;

    public final MmiManager mmiManager;
    public final MmiListenerManager listenerMgr;
    public final MmiListenerManager manager;

    public final ConcurrentLinkedQueue requestQueue = outQueue;
    public final ConcurrentLinkedQueue stageQueue = outQueue;
    public final LinkedHashMap packetMap = pendingPackets;
    public final LinkedHashMap requestMap = pendingPackets;
    public final LinkedHashMap pending = pendingPackets;

    public int cmdId;
    public int packetId;
    public int queryId;
    public int respId;
    public int relayCmdId;
    public byte cmdType;
    public byte expectedType;
    public byte queryType;
    public byte respType;
    public byte replyId;
    public byte relayReplyId;
    public byte relayPacketType;

    public boolean isRelay;
    public boolean isQuery;
    public boolean query;
    public boolean isNvKeyWrite;
    public boolean awaitsResponse;
    public boolean responseRequired;
    /** The stage writes the agent's side (key parity) */
    public boolean agentSide = true;

    public int priority;
    /** The short parameter a stage writes (NV key value, length) */
    public short paramValue;
    public int stepIndex;
    public boolean resetOnTimeout;

    public MmiStage(MmiManager manager) {
        super(null);
        this.mmiManager = manager;
        this.listenerMgr = manager.listenerMgr;
        this.manager = manager.listenerMgr;
        this.maxRetries = 0;   // its stages count their retries in retries alone
    }

    public void enqueue() {
    }

    /** A hook here: the subclass queues its packets */
    @Override
    public void send() {
    }

    @Override
    public void prepareCommand() {
        enqueue();
        send();
    }

    @Override
    public int[] declaredIds() {
        return new int[]{cmdId, packetId, commandId, queryId, respId};
    }

    @Override
    public byte[] declaredTypes() {
        return new byte[]{cmdType, packetType, expectedType, queryType, respType, replyId};
    }

    @Override
    public void sendToScheduler() {
        mmiManager.send(this);
    }

    @Override
    public void onStageFinished() {
        mmiManager.onStageFinished(this);
    }

    @Override
    public void startRspTimer() {
        mmiManager.startRspTimer();
    }

    @Override
    public DeviceEntry partner() {
        return mmiManager.partner;
    }

    public final anc.AncPacket toRelayPacket(CommandPacket inner) {
        return buildPacket(inner);
    }

    /** A stage that sent nothing yet starts again, without counting a retry. */
    @Override
    public boolean retry() {
        if (packetMap.isEmpty()) {
            start();
            return true;
        }
        return super.retry();
    }
}
