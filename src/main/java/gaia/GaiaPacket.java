package gaia;

/**
 * A GAIA v1/v2 packet: app.packet.BasePacket, whose command word and key are named here
 * getCommandWord and getHash.
 */
public abstract class GaiaPacket extends app.packet.BasePacket {

    protected GaiaPacket(int vendor, int headerLength) {
        super(vendor, headerLength);
    }

    public abstract int getCommandWord();

    public abstract int getHash();

    @Override
    public int getCommandValue() {
        return getCommandWord();
    }

    @Override
    public int getKey() {
        return getHash();
    }
}
