package app.upgrade;

/**
 * Told about a running firmware upgrade: here, that a paused upload went on again.
 */
public interface UpgradeListener {
    void onResumed();
}
