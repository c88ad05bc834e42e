package app.model;

/**
 * Settings the BLE scan reads.
 */
public abstract class AppFlags {
    /**
     * The company id under which the earbuds put their data in the advertisement's
     * manufacturer-specific field. 0x05D6 is the id the Bluetooth SIG assigned to the earbuds'
     * chip maker (JieLi); a build for other hardware sets its own.
     */
    public static int manufacturerId = 0x05D6;
}
