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
    DOWNLOAD_FILE_ERROR
}
