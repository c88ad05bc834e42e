package app.device.control;

/**
 * Told when the connected device reports its name.
 */
public interface NameCallback {
    void onNameChanged(String name);
}
