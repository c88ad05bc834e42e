/*
 * Immutable battery reading holding a charging flag and a level. The byte array is not kept.
 */
package app.upgrade2;

public final class BatteryReading {
    public final boolean charging;
    public final double level;

    public BatteryReading(boolean charging, byte[] array, double level) {
        this.charging = charging;
        this.level = level;
    }
}
