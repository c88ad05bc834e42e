package app.gaia;

/**
 * The services of the device link whose errors are published.
 */
public enum ServiceKind {
    GAIA_VERSION,
    FEATURES,
    UPGRADE
}
