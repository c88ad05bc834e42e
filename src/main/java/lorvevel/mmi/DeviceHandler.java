package lorvevel.mmi;

/**
 * A device control's entry in the shared MMI listener registry (MmiListenerManager.listeners).
 * Stages walk the registry and reach the control through the implementing DeviceNotifier; the
 * device notifications below come straight from the earbud.
 */
public interface DeviceHandler {

    /** A device linked to the earbud changed status (address and name as the earbud reports them) */
    void notifyLinkDeviceStatus(byte oldStatus, byte newStatus, byte[] address, byte[] name);

    void notifyPairingModeState(byte state);

    /** The partner (role) finished reloading its NV settings */
    void notifyReloadNv(byte partnerRole, boolean status);
}
