package app.mmi2;

/**
 * A queued entry of FlowController's stage queue: the stage that runs next and whether a reply
 * from the earbud belongs to it.
 */
public interface Mmi158xStageNode {

    boolean isExpectedResponse(int raceId, byte raceType, byte[] packet);
}
