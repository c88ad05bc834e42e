package app.device.control;

/**
 * A listener slot of DeviceModelImpl: receives one device value (a name, battery info, a mode or a
 * connection state) pushed by the model. ValueDispatchCallback routes it to the screen's holder.
 */
public interface DeviceNameSink {
    void onValue(Object value);
}
