package app.mmi.command;

/**
 * A stage of Mmi1568Manager as its queue holds it: it takes the earbud's replies.
 */
public interface CommandProvider {

    void onPacketReceived(int cmdId, byte[] data, int type);
}
