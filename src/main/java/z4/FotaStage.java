package z4;

import java.util.Map;

import fota.core.StageType;
import lorvevel.fota.manager.RaceFotaManager;
import race.RaceCommand2;

/**
 * The RACE FOTA stage as the step, integrity, erase and TWS stages see it: they name the stage
 * stageName (or tag), the awaited reply type expectedRaceType, the command map pendingCommands
 * (or commandMap), the skip type stageType, and build or take replies in sendRequest / onStart and
 * onResponse / onReceive. Everything maps onto {@link fota.core.FotaStage}.
 */
public abstract class FotaStage extends fota.core.FotaStage {
    public String stageName;
    public String tag;
    public int expectedRaceType;
    /** A reply timeout of its own (0: the default). */
    public int timeoutMs;
    public final Map pendingCommands = pendingResponses;
    public final Map<String, RaceCommand2> commandMap = pendingResponses;
    public StageType stageType = StageType.None;
    /** Every reply must come before the stage counts as done. */
    public boolean requireAll;

    public FotaStage(RaceFotaManager manager) {
        super(manager);
    }

    @Override
    protected void prepare() {
        if (stageName != null) {
            name = stageName;
        } else if (tag != null) {
            name = tag;
        }
        if (expectedRaceType != 0) {
            raceType = expectedRaceType;
        }
        if (timeoutMs > 0) {
            respTimeout = timeoutMs;
        }
        stageType = StageType.None;
    }

    @Override
    public void buildCommands() {
        sendRequest();
        onStart();
    }

    /** Queues the commands (stages that build on start use onStart instead). */
    public void sendRequest() {
    }

    public void onStart() {
    }

    @Override
    public boolean handleResponse(byte[] packet, byte status, int raceType) {
        return onResponse(packet, status, raceType);
    }

    /** Takes one reply; the TWS stages take it in onReceive. */
    public boolean onResponse(byte[] packet, byte status, int raceType) {
        return onReceive(packet, status, raceType);
    }

    public boolean onReceive(byte[] packet, byte status, int raceType) {
        return false;
    }

    @Override
    public String describeResponse(int raceId, int raceType, byte[] packet) {
        return formatResponse(raceId, raceType, packet);
    }

    public String formatResponse(int raceId, int raceType, byte[] packet) {
        return super.describeResponse(raceId, raceType, packet);
    }

    @Override
    public StageType getSkipType() {
        return stageType != StageType.None ? stageType : nextStage;
    }
}
