/*
 * A vendor packet with a command, a status flag and a payload, built from raw bytes, from parts,
 * or as a status reply to another packet. Its hash covers only vendor and command, so a reply
 * built from a packet shares that packet's hash.
 */
package packet;

import com.bumptech.glide.c_2;
import gaia.GaiaPacket;

import java.util.Objects;

public final class V1V2Packet extends GaiaPacket {

    public final int command;
    public final boolean statusFlag;
    public final byte[] payload;
    public final int statusCode;
    public final int hash;

    /**
     * Builds a reply to packet: the status flag is set and the payload is the single status byte,
     * cut to its low eight bits by the cast.
     */
    public V1V2Packet(V1V2Packet packet, Status status) {
        super(packet.vendor, 4);
        this.command = packet.command;
        this.statusFlag = true;
        this.payload = new byte[1];
        this.payload[0] = (byte)status.getValue();
        this.statusCode = 256;
        this.hash = Objects.hash(this.vendor, this.command);
    }

    public V1V2Packet(byte[] raw) {
        super(c_2.H(0, raw), 4);
        int flagAndCommand = c_2.H(2, raw);
        // Bit 0x8000 becomes the status flag and the bits below it, masked by 0x7FFF, become the
        // command.
        this.statusFlag = (flagAndCommand & 32768) > 0;
        this.command = flagAndCommand & 32767;
        this.payload = c_2.Q(4, raw.length - 4, raw);
        this.statusCode = raw.length > 4 && this.command == 16387 ? c_2.V(4, 0, raw) : 256;
        this.hash = Objects.hash(this.vendor, this.command);
    }

    public V1V2Packet(int vendor, int command, byte[] payload) {
        super(vendor, 4);
        this.command = command;
        this.statusFlag = false;
        this.payload = (payload == null) ? new byte[0] : payload;
        // payload[0] is a signed byte from -128 to 127, so the default 256 can never be mistaken
        // for a real status code.
        this.statusCode = this.payload.length >= 1 ? this.payload[0] : 256;
        this.hash = Objects.hash(this.vendor, this.command);
    }

    @Override
    public final int getCommandWord() {
        return this.statusFlag ? (this.command | '耀') : this.command;
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final byte[] getPayload() {
        return this.payload;
    }

    public final Status getStatus() {
        if (this.statusFlag && this.payload.length >= 1) {
            return Status.valueOf(this.payload[0]);
        }

        return Status.NO_STATUS;
    }

    @Override
    public final String toString() {
        return "V1V2Packet{, vendor=" + c_2.J(this.vendor) + ", command=" + c_2.J(this.command) + "}";
    }
}
