/*
 * Upgrade lifecycle states; isEnd separates finished states from those still upgrading.
 */
package upgrade;

import java.util.Arrays;

public enum UpgradeState {
    INITIALISATION,
    UPLOAD,
    VALIDATION,
    REBOOT,
    VERIFICATION,
    COMPLETE,
    END,
    RECONNECTING,
    ABORTING,
    ABORTED,
    PAUSED;

    private static final UpgradeState[] UPGRADING_STATES = new UpgradeState[]{
            INITIALISATION, UPLOAD, VALIDATION, REBOOT, VERIFICATION, RECONNECTING, PAUSED
    };

    /**
     * True for COMPLETE, END, ABORTING and ABORTED; any new constant counts as an end state unless
     * added to UPGRADING_STATES.
     */
    public boolean isEnd() {
        return !Arrays.asList(UPGRADING_STATES).contains(this);
    }
}
