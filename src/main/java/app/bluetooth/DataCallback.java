package app.bluetooth;

/**
 * Receives one value produced on a device or sensor link.
 */
public interface DataCallback {
    void b(Object data);
}
