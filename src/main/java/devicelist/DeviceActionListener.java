package devicelist;

/** The device list's confirm dialogs (for example disconnecting a device): confirm or cancel. */
public interface DeviceActionListener extends app.dialog.ConfirmListener {
}
