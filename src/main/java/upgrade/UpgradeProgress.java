/*
 * One upgrade event holding the state, upload percentage, confirmation, commit options and end
 * result; forState builds the STATE kind with the last three left null.
 */
package upgrade;

import app.upgrade2.CommitAction;
import app.upgrade2.UpgradeResult;

import java.util.Arrays;

public final class UpgradeProgress {
    public final UpgradeState state;
    public final double uploadProgress;
    public final EventType type;
    public final Confirmation confirmation;
    public final CommitAction[] options;
    public final UpgradeResult endType;

    /**
     * Takes the event type first, though it is stored third; the options array is kept as passed,
     * not copied.
     */
    public UpgradeProgress(EventType eventType, UpgradeState upgradeState, double uploadProgress, Confirmation confirmation, CommitAction[] options, UpgradeResult endType) {
        this.state = upgradeState;
        this.uploadProgress = uploadProgress;
        this.type = eventType;
        this.confirmation = confirmation;
        this.options = options;
        this.endType = endType;
    }

    public static UpgradeProgress forState(UpgradeState upgradeState) {
        // The four states UPLOAD, INITIALISATION, REBOOT and RECONNECTING give 0.0; every other
        // state, e.g. VALIDATION or PAUSED, gives 100.0.
        double progress = upgradeState != UpgradeState.UPLOAD && upgradeState != UpgradeState.INITIALISATION && upgradeState != UpgradeState.REBOOT && upgradeState != UpgradeState.RECONNECTING ? 100.0D : 0.0D;
        return new UpgradeProgress(EventType.STATE, upgradeState, progress, null, null, null);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints null options as "null".
        return "UpgradeProgress{" +
                "state=" + this.state +
                ", uploadProgress=" + this.uploadProgress +
                ", type=" + this.type +
                ", confirmation=" + this.confirmation +
                ", options=" + Arrays.toString(this.options) +
                ", endType=" + this.endType +
                '}';
    }
}
