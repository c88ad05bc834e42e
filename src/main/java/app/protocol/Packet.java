/*
 * Pairs a PacketHeader with a payload on top of BasePacket. The version and a fixed 4 are passed
 * to the base constructor.
 */
package app.protocol;

import app.packet.BasePacket;

import com.bumptech.glide.c_2;

import java.util.Objects;

public class Packet extends BasePacket {
    public final PacketHeader header;
    public final byte[] payload;
    public final int cachedHash;

    public Packet(int ver, PacketHeader header, byte[] payload) {
        super(ver, 4);
        this.header = header;
        this.payload = payload;
        // The key hashes version, feature and command id but not the type, so packets that differ
        // only in type share a key.
        this.cachedHash = Objects.hash(ver, header.feature, header.command);
    }

    @Override
    public final int getCommandValue() {
        // Returns the whole packed header word, not just the command id.
        return header.rawValue;
    }

    @Override
    public final int getKey() {
        return cachedHash;
    }

    @Override
    public final byte[] getPayload() {
        return payload;
    }

    @Override
    public final String toString() {
        return "Packet{version=V3" + ", vendor=" + c_2.J(vendor) + ", command=" + header + '}';
    }
}
