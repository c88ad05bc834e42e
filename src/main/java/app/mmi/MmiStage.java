package app.mmi;

import com.lorvevel.liblogger.LorvevelLogger;

import anc.AncPacket;
import device.DeviceEntry;
import host.HostScheduleTask;
import link.Priority;
import mmi.MmiListenerManager;
import mmi.MmiManager;
import packet.CommandPacket;
import packet.CommandStatus;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One MMI request/response exchange run by mmi.MmiManager (AB155x earbuds). start() lets the
 * subclass queue its RACE packets (buildRequest / enqueue / send), then hands the stage to the
 * link, which takes the packets one by one through getData(). A reply is matched against the ids
 * of the packets that went out; the subclass reads it in onResponse and sets the packet status,
 * otherwise the reply's status byte decides (0 = Success). The stage is done once every packet it
 * sent has succeeded.
 */
public abstract class MmiStage implements MmiStageNode, HostScheduleTask {

    /** The agent earbud is the right one */
    public static volatile boolean agentIsRight = false;
    /** The last role switch left the agent on the expected channel */
    public static volatile boolean agentChannelOk = false;

    public final MmiManager mmiManager;
    public final MmiListenerManager listenerMgr;
    public final MmiListenerManager manager;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();

    /** Stage name: key of its packets and the name reported to the listeners */
    public String tag;
    public String stageName;
    public String name;

    /** Packets waiting to be sent (the three names are one queue) */
    public final ConcurrentLinkedQueue requestQueue = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue stageQueue = requestQueue;
    public final ConcurrentLinkedQueue commandQueue = requestQueue;
    /** Packets sent and waiting for an answer, by name (the three names are one map) */
    public final LinkedHashMap packetMap = new LinkedHashMap();
    public final LinkedHashMap requestMap = packetMap;
    public final LinkedHashMap pending = packetMap;

    // Request ids and expected reply types as the subclasses name them.
    public int cmdId;
    public int commandId;
    public int packetId;
    public int queryId;
    public int respId;
    public int relayCmdId;
    public int relayCommandId;
    // Reply types (0x5B response, 0x5D indication); 0 = not set. The relay* ones describe the
    // inner packet of a relayed request.
    public byte cmdType;
    public byte packetType;
    public byte expectedType;
    public byte queryType;
    public byte respType;
    public byte replyId;
    public byte relayReplyId;
    public byte relayPacketType;

    public boolean relay;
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
    public int retries = 1;
    public int retryCount;
    public int resultCode = -1;
    public volatile boolean done;
    public volatile boolean completed;

    public volatile boolean isWaitingResp;
    public volatile boolean isDone;
    public volatile boolean failed;
    public boolean stopOnError;
    public boolean resetOnTimeout;

    public MmiStage(MmiManager manager) {
        this.mmiManager = manager;
        this.listenerMgr = manager.listenerMgr;
        this.manager = manager.listenerMgr;
        this.tag = getClass().getSimpleName();
        this.stageName = this.tag;
        this.name = this.tag;
    }

    // ---- hooks ----

    public void buildRequest() {
    }

    public void enqueue() {
    }

    public void send() {
    }

    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
    }

    // ---- packets ----

    /** The first id the subclass set */
    public final int requestIdOrDefault() {
        if (cmdId != 0) {
            return cmdId;
        }
        if (packetId != 0) {
            return packetId;
        }
        if (commandId != 0) {
            return commandId;
        }
        return queryId;
    }

    public final CommandPacket buildPacket(byte[] payload) {
        return new CommandPacket(CommandPacket.TYPE_CMD, requestIdOrDefault(), payload);
    }

    /** Wraps the packet for the partner earbud (relay 0x0D01) */
    public final AncPacket toAncPacket(CommandPacket inner) {
        DeviceEntry partner = mmiManager.partner;
        byte dstType = partner != null ? partner.type : 5;
        byte dstId = partner != null ? partner.value : 0;
        return new AncPacket(inner, dstType, dstId);
    }

    public final AncPacket toRelayPacket(CommandPacket inner) {
        return toAncPacket(inner);
    }

    public final AncPacket wrapForRelay(CommandPacket inner) {
        return toAncPacket(inner);
    }

    // ---- run ----

    public void start() {
        requestQueue.clear();
        packetMap.clear();
        isDone = false;
        failed = false;
        buildRequest();
        enqueue();
        send();
        transmit();
    }

    /** Gives the link one turn per queued packet. */
    public final void transmit() {
        int count = requestQueue.size();
        isWaitingResp = count > 0;
        if (count == 0) {
            logger.d(tag, "no packet to send");
            isDone = true;
            mmiManager.onStageFinished(this);
            return;
        }
        for (int i = 0; i < count; i++) {
            mmiManager.send(this);
        }
    }

    /** Sends again what did not succeed (or starts the stage); false once the retries are used up. */
    public boolean retry() {
        if (packetMap.isEmpty()) {
            start();
            return true;
        }
        retryCount++;
        if (retryCount > retries) {
            logger.d(tag, "retry limit reached");
            return false;
        }
        logger.d(tag, "retry " + retryCount);
        requestQueue.clear();
        for (Object o : packetMap.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status != CommandStatus.Success) {
                p.status = CommandStatus.NotSend;
                requestQueue.offer(p);
            }
        }
        if (requestQueue.isEmpty()) {
            start();
        } else {
            transmit();
        }
        return true;
    }

    /** True while the stage keeps its place: answers still due, or failed packets sent again. */
    public boolean isRetrying() {
        for (Object o : packetMap.values()) {
            if (((CommandPacket) o).status == CommandStatus.Sent) {
                return true;
            }
        }
        if (retry()) {
            return true;
        }
        failed = stopOnError;
        return false;
    }

    /** Whether a reply of this type can answer the stage: a type the stage declared, else 0x5B or 0x5D. */
    public final boolean acceptsType(byte raceType) {
        byte[] declared = {cmdType, packetType, expectedType, queryType, respType, replyId};
        boolean any = false;
        for (byte t : declared) {
            if (t != 0) {
                any = true;
                if (t == raceType) {
                    return true;
                }
            }
        }
        return !any && (raceType == 0x5B || raceType == 0x5D);
    }

    @Override
    public boolean isExpectedResponse(int raceId, byte raceType, byte[] packet) {
        if (!acceptsType(raceType)) {
            return false;
        }
        boolean waiting = false;
        for (Object o : packetMap.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status == CommandStatus.Sent) {
                waiting = true;
                if (p.raceId == raceId) {
                    return true;
                }
            }
        }
        return waiting && raceId != 0
                && (raceId == cmdId || raceId == commandId || raceId == packetId || raceId == queryId || raceId == respId);
    }

    /** Status byte of a reply: byte 8 for the 0x0900/0x0901 family, else the first payload byte. */
    public static byte statusOf(int raceId, byte[] packet) {
        int at = (raceId == 0x0900 || raceId == 0x0901) ? 8 : 6;
        return packet.length > at ? packet[at] : (byte) -1;
    }

    /** Dispatcher entry: lets the subclass read the reply, then settles the stage. */
    public final void handleResponse(int raceId, byte[] packet, byte raceType) {
        byte status = statusOf(raceId, packet);
        CommandPacket matched = null;
        CommandPacket firstSent = null;
        for (Object o : packetMap.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status != CommandStatus.Sent) {
                continue;
            }
            if (firstSent == null) {
                firstSent = p;
            }
            if (p.raceId == raceId) {
                matched = p;
                break;
            }
        }
        if (matched == null) {
            matched = firstSent;
        }
        byte[] inner = app.command.BaseStage.relayInner(matched, raceId, raceType, packet);
        if (inner != null) {
            packet = inner;
            raceType = inner[1];
            raceId = app.command.BaseStage.raceIdOf(inner);
            status = statusOf(raceId, packet);
        }
        onResponse(raceId, packet, status, raceType);
        if (matched != null && matched.status == CommandStatus.Sent) {
            matched.status = status == 0 ? CommandStatus.Success : CommandStatus.Error;
        }
        boolean allOk = !packetMap.isEmpty();
        for (Object o : packetMap.values()) {
            if (((CommandPacket) o).status != CommandStatus.Success) {
                allOk = false;
            }
        }
        isDone = allOk;
        if (allOk) {
            isWaitingResp = false;
        }
    }

    // ---- link task ----

    @Override
    public Priority getPriority() {
        return Priority.High;
    }

    @Override
    public byte[] getData() {
        CommandPacket packet = (CommandPacket) requestQueue.poll();
        if (packet == null) {
            return null;
        }
        packet.status = CommandStatus.Sent;
        if (packet.needsResponse()) {
            mmiManager.startRspTimer();
        } else {
            packet.status = CommandStatus.Success;
        }
        return packet.build((byte) 0);
    }

    @Override
    public String getLockerKey() {
        return "LorvevelMMI";
    }
}
