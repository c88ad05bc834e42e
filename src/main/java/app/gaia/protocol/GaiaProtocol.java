package app.gaia.protocol;

/**
 * What of the GAIA protocol an error is about: its version, or the device's features.
 */
public enum GaiaProtocol {
    PROTOCOL_VERSION,
    FEATURES
}
