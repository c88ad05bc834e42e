package app.command;

import com.lorvevel.liblogger.LorvevelLogger;

import anc.AncPacket;
import device.DeviceEntry;
import host.HostScheduleTask;
import link.Priority;
import lorvevel.mmi.MmiListenerManager;
import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import packet.CommandStatus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One MMI request/response exchange run by lorvevel.mmi.MmiManager (app.mmi.MmiStage and
 * app.mmi2.DeviceSettings are the same run under their managers). start() lets the subclass
 * queue its RACE packets (buildRequest / sendRequest / prepareCommand, and enqueue for a single
 * packet), then hands the stage to the link, which takes the packets one by one through getData().
 * A reply is matched against the ids of the packets that went out; the subclass reads it in
 * onResponse / handleResponse and sets the packet status, otherwise the reply's status byte
 * decides (0 = Success). The stage is done once every packet it sent has succeeded.
 */
public abstract class BaseStage implements ResponseMatcher, HostScheduleTask {

    /** Agent and partner sides swapped (key-action codes) */
    public static volatile boolean flipRoles = false;

    public final MmiManager mmiManager;
    public final MmiListenerManager listenerManager;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();

    /** Stage name (simple class name), reported to the listeners */
    public String tag;
    /** Key of the stage's packet in pendingPackets (subclasses may rename it) */
    public String name;
    public String stageName;

    /** Packets waiting to be sent (the three names are one queue) */
    public final ConcurrentLinkedQueue outQueue = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue<CommandPacket> queue = outQueue;
    public final ConcurrentLinkedQueue commandQueue = outQueue;
    public final ConcurrentLinkedQueue cmdQueue = outQueue;
    /** Packets sent and waiting for an answer, by name (the three names are one map) */
    public final LinkedHashMap pendingPackets = new LinkedHashMap();
    public final LinkedHashMap<String, CommandPacket> responses = pendingPackets;
    public final LinkedHashMap commandMap = pendingPackets;

    // Request / reply ids and types as the subclasses name them.
    public int requestId;
    public int commandId;
    public int messageId;
    public int responseId;
    public int relayCommandId;
    // Reply types (0x5B response, 0x5D indication); 0 = not set. The relay* ones describe the
    // inner packet of a relayed request.
    public byte commandType;
    public byte packetType;
    public byte type;
    public byte replyType;
    public byte responseType;
    public byte relayCommandType;
    public byte relayCategory;

    public boolean relay;
    public boolean isPartner;
    public boolean hasResponse = true;
    public boolean waitResponse;
    public boolean keyInitialized;
    /** The agent earbud is the right one (audio channel reply) */
    public boolean agentRight;

    public int retries = 1;
    public int maxRetries = 1;
    public int attempts;
    public int retryCount;

    public volatile boolean succeeded;
    public volatile boolean done;
    public volatile boolean completed;
    public int result = -1;
    public int resultCode = -1;

    /** Set by the dispatcher side */
    public volatile boolean isWaitingResp;
    public volatile boolean isDone;
    public volatile boolean failed;
    /** A timeout of this stage stops the whole batch */
    public boolean stopOnError;

    public BaseStage(MmiManager manager) {
        this.mmiManager = manager;
        this.listenerManager = manager == null ? null : manager.hub;
        this.tag = getClass().getSimpleName();
        this.name = this.tag;
        this.stageName = this.tag;
    }

    // ---- hooks ----

    public void buildRequest() {
    }

    public void sendRequest() {
    }

    public void prepareCommand() {
    }

    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
    }

    public void handleResponse(int raceId, byte[] packet, byte status, int raceType) {
    }

    // ---- the manager's part (the other stage bases give their own manager) ----

    /** Gives the link one more turn to send a queued packet. */
    public void sendToScheduler() {
        mmiManager.send(this);
    }

    public void onStageFinished() {
        mmiManager.onStageFinished(this);
    }

    public void startRspTimer() {
        mmiManager.startRspTimer();
    }

    public DeviceEntry partner() {
        return mmiManager.partner;
    }

    /** Request ids the stage may declare: packets take the first one set, the last only matches */
    public int[] declaredIds() {
        return new int[]{messageId, requestId, commandId, responseId};
    }

    /** Reply types the stage may declare */
    public byte[] declaredTypes() {
        return new byte[]{commandType, packetType, type, replyType, responseType};
    }

    /** Queues one packet under the stage name */
    public void enqueue(CommandPacket packet) {
        outQueue.offer(packet);
        pendingPackets.put(name, packet);
    }

    // ---- packets ----

    /** The first id the subclass set */
    public final int requestIdOrDefault() {
        int[] ids = declaredIds();
        for (int i = 0; i < ids.length - 1; i++) {
            if (ids[i] != 0) {
                return ids[i];
            }
        }
        return 0;
    }

    public final CommandPacket buildPacket(byte[] payload) {
        return new CommandPacket(CommandPacket.TYPE_CMD, requestIdOrDefault(), payload);
    }

    public final CommandPacket createPacket(byte[] payload) {
        return buildPacket(payload);
    }

    /** Wraps the packet for the partner earbud (relay 0x0D01) */
    public final AncPacket buildPacket(CommandPacket inner) {
        DeviceEntry partner = partner();
        byte dstType = partner != null ? partner.type : 5;
        byte dstId = partner != null ? partner.value : 0;
        return new AncPacket(inner, dstType, dstId);
    }

    public final AncPacket toAncPacket(CommandPacket inner) {
        return buildPacket(inner);
    }

    public final AncPacket createRelayPacket(CommandPacket inner) {
        return buildPacket(inner);
    }

    public final AncPacket wrapForRelay(CommandPacket inner) {
        return buildPacket(inner);
    }

    // ---- run ----

    /** Builds the packets and hands the stage to the link. */
    public void start() {
        outQueue.clear();
        pendingPackets.clear();
        isDone = false;
        failed = false;
        buildRequest();
        sendRequest();
        prepareCommand();
        transmit();
    }

    public void send() {
        transmit();
    }

    /** Gives the link one turn per queued packet. */
    public final void transmit() {
        int count = outQueue.size();
        isWaitingResp = count > 0;
        if (count == 0) {
            logger.d(tag, "no packet to send");
            isDone = true;
            onStageFinished();
            return;
        }
        for (int i = 0; i < count; i++) {
            sendToScheduler();
        }
    }

    /** Sends again the packets that did not succeed; false once the retries are used up. */
    public boolean retry() {
        retryCount++;
        if (retryCount > Math.max(retries, maxRetries)) {
            logger.d(tag, "retry limit reached");
            return false;
        }
        logger.d(tag, "retry " + retryCount);
        outQueue.clear();
        for (Object o : pendingPackets.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status != CommandStatus.Success) {
                p.status = CommandStatus.NotSend;
                outQueue.offer(p);
            }
        }
        if (outQueue.isEmpty()) {
            start();
        } else {
            transmit();
        }
        return true;
    }

    /** True while the stage keeps its place: answers still due, or failed packets sent again. */
    public boolean isRetrying() {
        boolean waiting = false;
        for (Object o : pendingPackets.values()) {
            if (((CommandPacket) o).status == CommandStatus.Sent) {
                waiting = true;
            }
        }
        if (waiting) {
            return true;
        }
        if (retry()) {
            return true;
        }
        failed = stopOnError;
        return false;
    }

    /** Whether a reply of this type can answer the stage: a type the stage declared, else 0x5B or 0x5D. */
    public final boolean acceptsType(int raceType) {
        boolean any = false;
        for (byte t : declaredTypes()) {
            if (t != 0) {
                any = true;
                if (t == (byte) raceType) {
                    return true;
                }
            }
        }
        return !any && (raceType == 0x5B || raceType == 0x5D);
    }

    @Override
    public boolean isExpectedResp(int raceId, int raceType, byte[] packet) {
        if (!acceptsType(raceType)) {
            return false;
        }
        boolean waiting = false;
        for (Object o : pendingPackets.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status == CommandStatus.Sent) {
                waiting = true;
                if (p.raceId == raceId) {
                    return true;
                }
            }
        }
        // The reply may carry the id the stage declared rather than the one of the packet sent.
        if (waiting && raceId != 0) {
            for (int id : declaredIds()) {
                if (raceId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The same under the name that the MMI and 158x queues ask */
    public boolean isExpectedResponse(int raceId, byte raceType, byte[] packet) {
        return isExpectedResp(raceId, raceType, packet);
    }

    /** Status byte of a reply: byte 8 for the 0x0900/0x0901 family, else the first payload byte. */
    public static byte statusOf(int raceId, byte[] packet) {
        int at = (raceId == 0x0900 || raceId == 0x0901) ? 8 : 6;
        return packet.length > at ? packet[at] : (byte) -1;
    }

    /**
     * The partner's reply carried in a relay indication (0x0D01, 0x5D: header, the partner's type
     * and id, then its whole reply packet), or null when the packet is not one.
     */
    public static byte[] relayInner(CommandPacket sent, int raceId, byte raceType, byte[] packet) {
        if (sent instanceof AncPacket && ((AncPacket) sent).kind == 3 && raceId == AncPacket.RELAY_ID
                && raceType == 0x5D && packet.length >= 14) {
            return java.util.Arrays.copyOfRange(packet, 8, packet.length);
        }
        return null;
    }

    /** RACE id of a reply packet (bytes 4-5, low byte first) */
    public static int raceIdOf(byte[] packet) {
        return (packet[4] & 0xFF) | ((packet[5] & 0xFF) << 8);
    }

    /**
     * Dispatcher entry: lets the subclass read the reply, then settles the stage. A relayed
     * request is answered by the partner's own reply, which the subclass reads as if direct.
     */
    public final void handleResponse(int raceId, byte[] packet, byte raceType) {
        CommandPacket matched = null;
        CommandPacket firstSent = null;
        for (Object o : pendingPackets.values()) {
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
        byte[] inner = relayInner(matched, raceId, raceType, packet);
        if (inner != null) {
            packet = inner;
            raceType = inner[1];
            raceId = raceIdOf(inner);
        }
        byte status = statusOf(raceId, packet);
        onResponse(raceId, packet, status, raceType);
        handleResponse(raceId, packet, status, raceType);
        if (matched != null && matched.status == CommandStatus.Sent) {
            matched.status = status == 0 ? CommandStatus.Success : CommandStatus.Error;
        }
        boolean allOk = !pendingPackets.isEmpty();
        Iterator it = pendingPackets.values().iterator();
        while (it.hasNext()) {
            if (((CommandPacket) it.next()).status != CommandStatus.Success) {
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
        CommandPacket packet = (CommandPacket) outQueue.poll();
        if (packet == null) {
            return null;
        }
        packet.status = CommandStatus.Sent;
        if (packet.needsResponse()) {
            startRspTimer();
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
