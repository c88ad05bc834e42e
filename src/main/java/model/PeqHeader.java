package model;

/**
 * The PEQ "UI extension" record of one EQ category: record id, sample rate, noise-reduction mode,
 * ANC setting and Q (hundredths), as the earbud stores them (4, 4, 4, 2 and 4 bytes, low byte
 * first).
 */
public final class PeqHeader {

    public int id;
    public int sampleRate;
    public int nrMode;
    public short anc;
    public int q;

    @Override
    public String toString() {
        return "PeqHeader{id=" + id + ", sampleRate=" + sampleRate + ", nrMode=" + nrMode + ", anc=" + anc + ", q=" + q + "}";
    }
}
