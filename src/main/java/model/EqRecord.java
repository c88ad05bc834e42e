package model;

/**
 * One stored PEQ coefficient record: its index among the coefficient records (0..3) and the EQ
 * category it belongs to.
 */
public final class EqRecord {

    public int index;
    public int categoryId;

    @Override
    public String toString() {
        return "EqRecord{index=" + index + ", categoryId=" + categoryId + "}";
    }
}
