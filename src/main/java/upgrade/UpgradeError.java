package upgrade;

/**
 * Reordering constants changes ordinal() values.
 */
public enum UpgradeError {
    GAIA_INITIALISATION_ERROR,
    PACKET_ERROR,
    UPGRADE_PROCESS_ERROR,
    RECONNECTION_ERROR,
    FILE_ERROR,
    GAIA_RESPONSE_ERROR,
    DOWNLOAD_FILE_ERROR,
    // Checked before an upgrade starts: no upgrade info, music playing, battery too low; then a failed
    // transfer.
    UPGRADE_INFO_ERROR,
    IS_PLAYING,
    LOW_BATTERY,
    UPGRADE_ERROR
}
