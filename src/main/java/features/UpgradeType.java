package features;

/** A feature of the device that a GAIA service serves; UPGRADE is the firmware upgrade. */
public enum UpgradeType {
    UPGRADE
}
