/*
 * FOTA modes with int values 0–2 and display names; DualFotaManager stores Active's value as its
 * retry count.
 */
package lorvevel.fota.mode;

public enum FotaMode {
    Background(0, "Background"),
    Active(1, "Active"),
    Adaptive(2, "Adaptive");

    private int mValue;
    private String mName;

    FotaMode(int value, String name) {
        mValue = value;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

}
