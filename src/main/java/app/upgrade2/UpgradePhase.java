/*
 * Upgrade phases, each carrying a byte code from 0 to 5.
 */
package app.upgrade2;

public enum UpgradePhase {
    START((byte) 0),
    PRE_VALIDATE((byte) 1),
    PRE_REBOOT((byte) 2),
    POST_REBOOT((byte) 3),
    COMMIT((byte) 4),
    POST_COMMIT((byte) 5);

    private static final UpgradePhase[] VALUES = values();
    private final byte value;

    /**
     * Linear search over the cached values. An unknown byte such as 9 falls back to START instead
     * of failing.
     */
    public static UpgradePhase valueOf(byte value) {
        for (UpgradePhase phase : VALUES) {
            if (phase.value == value) {
                return phase;
            }
        }
        return START;
    }

    UpgradePhase(byte value) {
        this.value = value;
    }
}
