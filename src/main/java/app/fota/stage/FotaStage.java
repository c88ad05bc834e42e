package app.fota.stage;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.fota.FotaListenerManager;
import app.fota.FotaManager;
import fota.AgentCommand;
import fotaenums.FotaError;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * A stage of the single/dual earbud FOTA flow as the stage2 stages see it: they set the command
 * id (raceId), the reply type (raceType), the name (tag), the step (stage) and an own timeout,
 * queue their commands in cmdQ / cmds in buildCommand, mark them in onResponse through the
 * command's state, and may set completed, errorOccurred and errorCode. Everything maps onto
 * {@link FotaCommand}.
 */
public abstract class FotaStage extends FotaCommand {
    public int raceId;
    public int raceType = 0x5B;
    public String tag;
    public AgentCommand stage = AgentCommand.None;
    public int timeout;
    public int retryCount;
    public boolean completed;
    public boolean errorOccurred;
    public FotaError errorCode;
    public final ConcurrentLinkedQueue<CommandPacket> cmdQ = queue;
    public final Map<String, CommandPacket> cmds = pending;
    public final FotaListenerManager controller;

    public FotaStage(FotaManager manager) {
        super(manager);
        this.controller = listenerManager;
    }

    /** Queues this stage's commands in cmdQ and records them in cmds. */
    public abstract void buildCommand();

    @Override
    public void enqueueRequest() {
        if (tag != null) {
            name = tag;
        }
        if (timeout > 0) {
            timeoutMs = timeout;
        }
        completed = false;
        errorOccurred = false;
        buildCommand();
        // The command id may change while building (for example the model name query).
        packetId = raceId;
        packetGroup = raceType;
    }

    /** Default: a zero status marks the stage's command done, any other leaves it to be sent again. */
    @Override
    public void onResponse(int raceId, byte[] data, byte status, int len) {
        CommandPacket pkt = cmds.get(tag);
        if (pkt != null) {
            pkt.state = status == 0 ? CommandStatus.Success : CommandStatus.NotSend;
        }
    }

    @Override
    public void parseResponse(int raceId, byte[] data, byte raceType) {
        super.parseResponse(raceId, data, raceType);
        if (errorOccurred) {
            failed = true;
            hasError = true;
            failReason = errorCode;
            stageResult = errorCode;
        }
    }

    @Override
    public boolean isRespStatusSuccess() {
        return !errorOccurred && super.isRespStatusSuccess();
    }

    /** Done when a stage says so, or when every command's reply was a success. */
    @Override
    public boolean isCompleted() {
        if (completed) {
            return true;
        }
        for (CommandPacket cmd : cmds.values()) {
            if (cmd.state != CommandStatus.Success) {
                return false;
            }
        }
        waitingResp = false;
        return !cmds.isEmpty();
    }
}
