/*
 * Holds the single BluetoothManager2, created when this class first loads.
 */
package app.speech;

public abstract class BluetoothHolder {
    public static final BluetoothManager2 instance = new BluetoothManager2(
    );
}
