package model;

/**
 * One environment-detection reading from the earbud (ANC module, reply 0x0E15 / 0x0E18): the
 * detection state, the two levels (sent in hundredths, kept as real values) and the two raw
 * feed-forward readings, first and second as the earbud sends them.
 */
public final class EnvironmentInfo {

    public final byte status;
    public final double type;
    public final double mode;
    public final short passthruLevel;
    public final short noiseLevel;
    /** The names the device control reads: the detection state, the first level, and the raw
     * readings of the partner (first) and agent (second) earbud; {@link #mode} is the second level. */
    public final byte state;
    public final double level;
    public final short partnerValue;
    public final short agentValue;

    public EnvironmentInfo(byte status, double firstLevel, double secondLevel, short firstRaw, short secondRaw) {
        this.status = status;
        this.type = firstLevel;
        this.mode = secondLevel;
        this.passthruLevel = firstRaw;
        this.noiseLevel = secondRaw;
        this.state = status;
        this.level = firstLevel;
        this.partnerValue = firstRaw;
        this.agentValue = secondRaw;
    }

    @Override
    public String toString() {
        return "EnvironmentInfo{status=" + status + ", level1=" + type + ", level2=" + mode
                + ", raw1=" + passthruLevel + ", raw2=" + noiseLevel + "}";
    }
}
