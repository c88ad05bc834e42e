package lorvevel.anc.stage;

/**
 * A stage of AncManager as its queue holds it: it takes the earbud's replies.
 */
public interface AncRequest {

    void onPacketReceived(int id, byte[] packet, int type);
}
