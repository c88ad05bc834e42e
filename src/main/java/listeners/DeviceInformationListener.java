package listeners;

/**
 * Subscriber to fetched device information; kind picks the target: 0 the QTIL manager (y_2),
 * any other kind an UpgradeManager.
 */
public final class DeviceInformationListener {
    public final int kind;
    public final Object target;

    public DeviceInformationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
