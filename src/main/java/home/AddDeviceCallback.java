package home;

/**
 * State of the device list as DeviceManager sees it (its listener of index 0): the list callback
 * that shows the known devices, and the connect in progress (task, cast to connect.ConnectTask)
 * with the MAC it targets. The device list's connection watcher, connection.CommonDialogViews, is
 * one.
 */
public class AddDeviceCallback {
    /** A app.ui.callback.MultiCallback, or null while the page shows no list. */
    public Object deviceListCallback;
    /** The pending connect.ConnectTask, or null when nothing is being connected. */
    public Object task;
    public Object targetMac;
}
