/*
 * Header record types that RelayFotaControl.checkBinFileHeader matches against each record's first
 * type byte.
 */
package app.control;

public enum FotaInfoType {
    PackageInfo(17),
    MoverInfo(18),
    VersionInfo(19),
    MoverSHA(20),
    IC_name(32),
    FW_name(33);

    private int mValue;

    FotaInfoType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }
}
