package app.peq.stage;

import com.lorvevel.liblogger.LorvevelLogger;

import anc.AncPacket;
import app.command.BaseStage;
import host.HostScheduleTask;
import link.Priority;
import packet.CommandPacket;
import peq.PeqListenerMgr;
import peq.PeqManager;


/**
 * One PEQ request run by PeqManager: buildRequest() gives the single RACE packet, relay stages send
 * it to the partner earbud through the agent (0x0D01). The reply to the packet (for a relay, the
 * partner's reply unwrapped from the relay notification, as BaseStage unwraps it) goes to
 * onPacketReceived; by default a zero status byte completes the stage and any other value stops
 * it, so it is retried.
 */
public abstract class PeqStage implements HostScheduleTask {

    public final PeqManager peqManager;
    public final PeqListenerMgr listenerMgr;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();

    public String tag;
    public String stageName;
    /** RACE id of the request */
    public int cmdId;
    /** Sent to the partner earbud through the agent */
    public boolean relay;

    public volatile boolean isWaitingResp;
    public volatile boolean done;
    public volatile boolean stopped;
    public int attempts;
    public int maxRetries = 3;
    public CommandPacket sentPacket;

    public PeqStage(PeqManager peqManager) {
        this.peqManager = peqManager;
        this.listenerMgr = peqManager.listenerMgr;
        this.tag = getClass().getSimpleName();
        this.stageName = this.tag;
    }

    public abstract CommandPacket buildRequest();

    /** Reads the reply; status is the reply's first payload byte. */
    public void onPacketReceived(int raceId, byte[] packet, byte raceType, int status) {
        if (status == 0) {
            done = true;
        } else {
            logger.d(tag, "status = " + status);
            stopped = true;
        }
    }

    public final CommandPacket buildPacket(byte[] payload) {
        return new CommandPacket(CommandPacket.TYPE_CMD, cmdId, payload);
    }

    public void start() {
        stageName = tag;
        done = false;
        stopped = false;
        CommandPacket request = buildRequest();
        sentPacket = relay ? new AncPacket(request, (byte) 5, (byte) 0) : request;
        isWaitingResp = true;
        peqManager.send(this);
    }

    /** Gives the link its turn to send the request (again). */
    public final void proceed() {
        if (sentPacket != null) {
            peqManager.send(this);
        }
    }

    /** Sends the request again; false once the retries are used up. */
    public boolean retry() {
        attempts++;
        if (attempts > maxRetries) {
            logger.d(tag, "retry limit reached");
            return false;
        }
        logger.d(tag, "retry " + attempts);
        start();
        return true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isRetrying() {
        return retry();
    }

    public boolean isCompleted() {
        return done;
    }

    /** Dispatcher entry: takes the reply that belongs to the request. */
    public final void handleResponse(int raceId, byte raceType, byte[] packet) {
        if (raceType != 0x5B && raceType != 0x5D) {
            return;
        }
        int expected = sentPacket == null ? cmdId : sentPacket.raceId;
        if (raceId != expected) {
            return;
        }
        byte[] reply = packet;
        int replyId = raceId;
        byte replyType = raceType;
        byte[] inner = BaseStage.relayInner(sentPacket, raceId, raceType, packet);
        if (inner != null) {
            reply = inner;
            replyType = inner[1];
            replyId = BaseStage.raceIdOf(inner);
        }
        int status = reply.length > 6 ? reply[6] : -1;
        stopped = false;
        onPacketReceived(replyId, reply, replyType, status);
        if (done) {
            isWaitingResp = false;
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.High;
    }

    @Override
    public byte[] getData() {
        CommandPacket packet = sentPacket;
        if (packet == null) {
            return null;
        }
        peqManager.startRspTimer();
        return packet.build((byte) 0);
    }

    @Override
    public String getLockerKey() {
        return "LorvevelPEQ";
    }
}
