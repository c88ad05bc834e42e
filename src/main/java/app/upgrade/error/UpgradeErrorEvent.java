package app.upgrade.error;

import app.upgrade2.UpgradeException;

/**
 * A message of the device that could not be read, as an error of the running upgrade.
 */
public final class UpgradeErrorEvent {
    public final UpgradeException exception;

    public UpgradeErrorEvent(UpgradeException exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "UpgradeErrorEvent{" + exception + "}";
    }
}
