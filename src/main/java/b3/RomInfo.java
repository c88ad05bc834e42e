package b3;

/**
 * The ROM of the phone as the log header shows it: b its name (the maker's ROM, or the maker),
 * c its version. Built once by the log header (kind 12).
 */
public final class RomInfo {

    public final int kind;
    public String b;
    public String c;

    public RomInfo(int kind, int unused) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "RomInfo{name=" + b + ", version=" + c + "}";
    }
}
