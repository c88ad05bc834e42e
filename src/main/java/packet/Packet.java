package packet;

/**
 * One 256-byte page to write to flash: its address, its checksum and its data.
 */
public final class Packet {
    public final byte[] address;
    public final byte crc;
    public final byte[] data;

    public Packet(byte[] address, byte crc, byte[] data) {
        this.address = address;
        this.crc = crc;
        this.data = data;
    }
}
