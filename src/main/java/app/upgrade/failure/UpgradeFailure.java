package app.upgrade.failure;

import app.upgrade.source.UploadSource;

/**
 * A failed upgrade, with the upload step that failed.
 */
public final class UpgradeFailure {
    public final UploadSource source;

    public UpgradeFailure(UploadSource source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "UpgradeFailure{" + source + "}";
    }
}
