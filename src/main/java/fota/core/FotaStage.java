package fota.core;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;
import race.RaceCommand2;

/**
 * One stage of a RACE FOTA run (stage.FotaStage, rhofota.stage.FotaStage and the stage bases of
 * the stage packages all mean this class). A stage builds its commands (buildCommands), sends
 * them one at a time (a burst in long-packet mode), takes the replies (acceptResponse, which hands
 * them to handleResponse), and says whether it is completed, whether it failed, and which group
 * of later stages may be skipped (getSkipType). The manager moves to the next stage when it is
 * completed and retries it on timeout.
 */
public abstract class FotaStage implements FotaTask {
    /** Default reply timeout of a stage in ms (set from the transfer settings). */
    public static int timeoutMs = 3500;
    /** How many packets go out in one long-packet burst or write batch. */
    public static int blockSize = 4;
    /** How often a stage may be retried. */
    public static int retryCount = 3;
    public static int priority;
    /** Pause between long packets in ms. */
    public static int packetInterval;
    /** Sizes of the erase and program phases, for the overall progress. */
    public static int eraseCount;
    public static int programCount;
    public static int totalEraseCount;
    public static int relayCount;
    /** Partitions are compared and queried in pieces of this many bytes. */
    public static int partitionSize = 0x10000;
    public static int batchCount;
    public static int agentBlockCount;
    public static int partnerBlockCount;
    /** The 4 KB blocks of the firmware file(s), keyed by their address in hex. */
    public static LinkedHashMap<String, PartitionData> partitions = new LinkedHashMap<>();
    public static LinkedHashMap<String, PartitionData> agentPartitions = new LinkedHashMap<>();
    public static LinkedHashMap<String, PartitionData> partnerPartitions = new LinkedHashMap<>();

    public final RaceFotaManager manager;
    public final LorvevelLogger logger;
    public String name = getClass().getSimpleName();
    /** RACE id of the commands of this stage; replies with another id are not for it. */
    public int commandId;
    /** RACE type of the reply that advances the stage (0x5B reply, 0x5D indication). */
    public int raceType = 0x5B;
    public int respTimeout = timeoutMs;
    public boolean needsResponse = true;
    public final ConcurrentLinkedQueue<RaceCommand2> commandQueue = new ConcurrentLinkedQueue<>();
    /** Commands sent or to send, by key, each marked done when its reply came. */
    public final LinkedHashMap<String, RaceCommand2> pendingResponses = new LinkedHashMap<>();
    /** Stages that may be dropped from the queue, per skip type. */
    public final HashMap<StageType, LinkedList<FotaTask>> skipStages = new HashMap<>();
    public final Map<StageType, LinkedList<FotaTask>> dependencies = skipStages;
    public StageType nextStage = StageType.None;
    public int completedCount;
    public int waitingRespCount;
    public int retries;
    public boolean stopped;
    public boolean failed;
    public FotaErrorCode errorCode = FotaErrorCode.ERROR_STATUS;

    public FotaStage(RaceFotaManager manager) {
        this.manager = manager;
        this.logger = manager.logger;
    }

    /** Queues the commands of this stage in commandQueue (and pendingResponses). */
    public abstract void buildCommands();

    /** Takes one reply (the whole packet; byte 6 is the status); false when it is not used. */
    public abstract boolean handleResponse(byte[] packet, byte status, int raceType);

    /** Called before buildCommands, for subclasses that keep their settings under other names. */
    protected void prepare() {
    }

    /** Completed once every command that was sent has its reply. */
    @Override
    public boolean isCompleted() {
        for (RaceCommand2 command : pendingResponses.values()) {
            if (!command.isDone()) {
                return false;
            }
        }
        return commandQueue.isEmpty();
    }

    public String describeResponse(int raceId, int raceType, byte[] packet) {
        byte status = packet != null && packet.length > 6 ? packet[6] : (byte) 0xFF;
        return "rsp = " + name + ", race_id = 0x" + Integer.toHexString(raceId) + ", race_type = 0x"
                + Integer.toHexString(raceType) + ", status = 0x" + Integer.toHexString(status & 0xFF);
    }

    /** Builds the commands and sends the first; a stage with nothing to send hands over at once. */
    public void start() {
        stopped = false;
        failed = false;
        commandQueue.clear();
        pendingResponses.clear();
        waitingRespCount = 0;
        completedCount = 0;
        nextStage = StageType.None;
        prepare();
        logger.d(name, "function = start()");
        buildCommands();
        if (commandQueue.isEmpty()) {
            logger.d(name, "state = nothing to send");
            manager.currentStage = (FotaTask) manager.stageQueue.poll();
            if (manager.currentStage != null) {
                ((FotaStage) manager.currentStage).start();
            } else {
                manager.isRunning = false;
            }
            return;
        }
        sendNextCommand();
    }

    /** Sends the next command, or in long-packet mode the next burst of blockSize commands. */
    public void sendNextCommand() {
        if (stopped) {
            return;
        }
        int burst = manager.longPacketMode ? Math.max(1, blockSize) : 1;
        boolean sent = false;
        for (int i = 0; i < burst; i++) {
            RaceCommand2 command = commandQueue.poll();
            if (command == null) {
                break;
            }
            if (manager.connection == null || !manager.connection.sendData(command.encode())) {
                logger.d(name, "error = send failed");
                commandQueue.add(command);
                break;
            }
            sent = true;
            if (command.needsResponse() || raceType == 0x5D) {
                waitingRespCount++;
            } else {
                command.markDone();
            }
        }
        if (sent) {
            if (manager.longPacketMode) {
                manager.startLongPacketTimer();
            } else {
                manager.startRespTimer2();
            }
        }
    }

    /** Whether a packet with this id is a reply for this stage. */
    public boolean matchesResponse(int raceId, int raceKind) {
        return raceId == commandId && (raceKind == 0x5B || raceKind == 0x5D);
    }

    /** Hands the reply to the stage; false when the stage did not use it (for example a repeat). */
    public boolean acceptResponse(int raceId, int raceKind, byte[] packet) {
        logger.d(name, describeResponse(raceId, raceKind, packet));
        byte status = packet.length > 6 ? packet[6] : (byte) 0xFF;
        boolean used = handleResponse(packet, status, raceKind);
        if (used && waitingRespCount > 0) {
            waitingRespCount--;
        }
        return used;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
        commandQueue.clear();
    }

    public boolean isErrorOccurred() {
        return failed;
    }

    /** Drops what is left to send after an error; the error code stays readable. */
    public void cleanupError() {
        commandQueue.clear();
        waitingRespCount = 0;
        stopped = true;
    }

    public FotaErrorCode getErrorCode() {
        return errorCode;
    }

    /** Replies received so far. */
    public int getStageNum() {
        int done = 0;
        for (RaceCommand2 command : pendingResponses.values()) {
            if (command.isDone()) {
                done++;
            }
        }
        return done;
    }

    /** Replies expected in all. */
    public int getSubNum() {
        return Math.max(1, pendingResponses.size());
    }

    public StageType getSkipType() {
        return nextStage;
    }

    public boolean isRetryExhausted() {
        return retries >= retryCount;
    }

    /** Sends again every command whose reply is missing (the whole stage when none is left). */
    public void retry() {
        retries++;
        logger.d(name, "function = retry(" + retries + ")");
        commandQueue.clear();
        waitingRespCount = 0;
        for (RaceCommand2 command : pendingResponses.values()) {
            if (!command.isDone()) {
                commandQueue.add(command);
            }
        }
        if (commandQueue.isEmpty()) {
            int tries = retries;
            start();
            retries = tries;
            return;
        }
        sendNextCommand();
    }

    /** Notes a stage that can be skipped when this one finishes with the given skip type. */
    public void addStage(StageType type, FotaTask stage) {
        LinkedList<FotaTask> list = skipStages.get(type);
        if (list == null) {
            list = new LinkedList<>();
            skipStages.put(type, list);
        }
        list.add(stage);
    }
}
