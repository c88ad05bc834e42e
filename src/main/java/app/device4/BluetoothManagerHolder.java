/*
 * Holds one BluetoothManager2, created when the class loads and exposed under two names that refer
 * to the same object.
 */
package app.device4;

public abstract class BluetoothManagerHolder {
    public static final BluetoothManager2 instance = new BluetoothManager2();
    public static final BluetoothManager2 INSTANCE = instance;
}
