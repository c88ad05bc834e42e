/*
 * Response packet that derives status from the payload with c_2.V(0, -1, payload) and maps it to a
 * StatusType once, at construction.
 */
package app.protocol;

import com.bumptech.glide.c_2;

public final class ResponsePacket extends Packet {
    public final int status;
    public final StatusType statusType;

    public ResponsePacket(int ver, PacketHeader header, byte[] payload) {
        super(ver, header, payload);
        status = c_2.V(0, -1, payload);
        statusType = StatusType.valueOf(status);
    }
}
