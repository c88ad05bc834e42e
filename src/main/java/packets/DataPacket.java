package packets;

/**
 * A data packet handed through a transform pipeline (see SystemBarHelper.apply).
 */
public interface DataPacket {
}
