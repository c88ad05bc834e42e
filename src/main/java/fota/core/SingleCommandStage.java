package fota.core;

import lorvevel.fota.manager.RaceFotaManager;
import race.RaceCommand2;

/**
 * A stage that sends one command and is done when a reply with status 0 comes; onReply reads
 * what the reply says.
 */
public abstract class SingleCommandStage extends FotaStage {
    public final byte commandType;
    public byte[] payload;

    public SingleCommandStage(RaceFotaManager manager, int commandId, int raceType, byte[] payload, String name) {
        super(manager);
        this.commandType = 0x5A;
        this.commandId = commandId;
        this.raceType = raceType;
        this.payload = payload;
        this.name = name;
    }

    @Override
    public void buildCommands() {
        RaceCommand2 command = new RaceCommand2(commandType, commandId, payload);
        commandQueue.offer(command);
        pendingResponses.put(name, command);
    }

    @Override
    public boolean handleResponse(byte[] packet, byte status, int raceType) {
        RaceCommand2 command = pendingResponses.get(name);
        if (command == null || command.isDone()) {
            return false;
        }
        if (status != 0) {
            logger.d(name, "state = status: " + status);
            return false;
        }
        command.markDone();
        onReply(packet);
        return true;
    }

    /** What the successful reply says (the payload starts at byte 7). */
    protected void onReply(byte[] packet) {
        logger.d(name, "state = done");
    }
}
