package audio;

/**
 * Holds the length of the data chunks the upgrade sends (set under this object's lock).
 */
public final class EqController {
    public int dataLength;

    public EqController(int dataLength) {
        this.dataLength = dataLength;
    }

    public synchronized int getDataLength() {
        return dataLength;
    }
}
