package app.mmi;

/**
 * A queued entry of mmi.MmiManager's stage queue: the stage that runs next and whether a reply
 * from the earbud belongs to it.
 */
public interface MmiStageNode {

    boolean isExpectedResponse(int raceId, byte raceType, byte[] packet);
}
