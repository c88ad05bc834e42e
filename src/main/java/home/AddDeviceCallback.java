package home;

/**
 * State of the add-device page as DeviceManager sees it: the list callback that shows the known
 * devices, and the connect in progress (task, cast to connect.ConnectTask) with the MAC it targets.
 */
public final class AddDeviceCallback {
    /** A app.ui.callback.MultiCallback, or null while the page shows no list. */
    public Object deviceListCallback;
    /** The pending connect.ConnectTask, or null when nothing is being connected. */
    public Object task;
    public Object targetMac;
}
