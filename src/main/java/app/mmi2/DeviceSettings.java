package app.mmi2;

import com.lorvevel.liblogger.LorvevelLogger;

import anc.AncPacket;
import app.flow.FlowController;
import device.DeviceEntry;
import host.HostScheduleTask;
import link.Priority;
import mmi.MmiListenerManager;
import packet.CommandPacket;
import packet.CommandStatus;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One device-settings exchange (key maps and the like) run by FlowController for 158x earbuds.
 * start() lets the subclass queue its packets in queueRequest(), then hands the stage to the link,
 * which takes them one by one through getData(). A reply is matched against the ids of the packets
 * that went out; the subclass reads it in handleResponse and sets the packet status, otherwise the
 * reply's status byte decides (0 = Success). The stage is done once every packet it sent has
 * succeeded.
 */
public abstract class DeviceSettings implements Mmi158xStageNode, HostScheduleTask {

    /** The agent earbud is the right one */
    public static volatile boolean agentIsRight = false;

    public final FlowController flow;
    public final MmiListenerManager listenerManager;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();

    public String name;
    public String tag;

    /** Packets waiting to be sent */
    public final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue cmdQueue = pending;
    /** Packets sent and waiting for an answer, by name */
    public final LinkedHashMap sent = new LinkedHashMap();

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
    public int retries = 1;
    public int retryCount;
    public volatile boolean finished;
    public volatile boolean isWaitingResp;
    public volatile boolean isDone;
    public volatile boolean failed;
    public boolean stopOnError;

    public DeviceSettings(FlowController flowController) {
        this.flow = flowController;
        this.listenerManager = flowController.listenerMgr;
        this.name = getClass().getSimpleName();
        this.tag = this.name;
    }

    // ---- hooks ----

    public void queueRequest() {
    }

    public void handleResponse(int raceId, byte[] packet, byte status, int raceType) {
    }

    /** Wraps the packet for the partner earbud (relay 0x0D01) */
    public final AncPacket wrapForRelay(CommandPacket inner) {
        DeviceEntry partner = flow.partner;
        byte dstType = partner != null ? partner.type : 5;
        byte dstId = partner != null ? partner.value : 0;
        return new AncPacket(inner, dstType, dstId);
    }

    /** Gives the link one more turn to send a queued packet. */
    public final void sendToScheduler() {
        flow.send(this);
    }

    // ---- run ----

    public void start() {
        pending.clear();
        sent.clear();
        isDone = false;
        failed = false;
        tag = name;
        queueRequest();
        int count = pending.size();
        isWaitingResp = count > 0;
        if (count == 0) {
            isDone = true;
            flow.onStageFinished(this);
            return;
        }
        for (int i = 0; i < count; i++) {
            flow.send(this);
        }
    }

    /** Sends again what did not succeed; false once the retries are used up. */
    public boolean retry() {
        retryCount++;
        if (retryCount > retries) {
            flow.log(name, "retry limit reached");
            return false;
        }
        flow.log(name, "retry " + retryCount);
        pending.clear();
        for (Object o : sent.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status != CommandStatus.Success) {
                p.status = CommandStatus.NotSend;
                pending.offer(p);
            }
        }
        if (pending.isEmpty()) {
            start();
            return true;
        }
        int count = pending.size();
        for (int i = 0; i < count; i++) {
            flow.send(this);
        }
        return true;
    }

    /** True while the stage keeps its place: answers still due, or failed packets sent again. */
    public boolean isRetrying() {
        for (Object o : sent.values()) {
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

    @Override
    public boolean isExpectedResponse(int raceId, byte raceType, byte[] packet) {
        if (replyId != 0 ? raceType != replyId : (raceType != 0x5B && raceType != 0x5D)) {
            return false;
        }
        boolean waiting = false;
        for (Object o : sent.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status == CommandStatus.Sent) {
                waiting = true;
                if (p.raceId == raceId) {
                    return true;
                }
            }
        }
        return waiting && raceId != 0 && (raceId == packetId || raceId == relayId);
    }

    /** Dispatcher entry: lets the subclass read the reply, then settles the stage. */
    public final void handleResponse(int raceId, byte[] packet, byte raceType) {
        byte status = packet.length > 6 ? packet[6] : (byte) -1;
        CommandPacket matched = null;
        for (Object o : sent.values()) {
            CommandPacket p = (CommandPacket) o;
            if (p.status == CommandStatus.Sent && (matched == null || p.raceId == raceId)) {
                matched = p;
            }
        }
        byte[] inner = app.command.BaseStage.relayInner(matched, raceId, raceType, packet);
        if (inner != null) {
            packet = inner;
            raceType = inner[1];
            raceId = app.command.BaseStage.raceIdOf(inner);
            status = packet.length > 6 ? packet[6] : (byte) -1;
        }
        handleResponse(raceId, packet, status, raceType);
        if (matched != null && matched.status == CommandStatus.Sent) {
            matched.status = status == 0 ? CommandStatus.Success : CommandStatus.Error;
        }
        boolean allOk = !sent.isEmpty();
        for (Object o : sent.values()) {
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
        CommandPacket packet = (CommandPacket) pending.poll();
        if (packet == null) {
            return null;
        }
        packet.status = CommandStatus.Sent;
        if (packet.needsResponse()) {
            flow.startRspTimer();
        } else {
            packet.status = CommandStatus.Success;
        }
        return packet.build((byte) 0);
    }

    @Override
    public String getLockerKey() {
        return "AirohaMMI158x";
    }
}
