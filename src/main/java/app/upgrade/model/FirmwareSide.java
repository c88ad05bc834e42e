package app.upgrade.model;

/**
 * Which bud a firmware package is for; the ordinal (0 left, 1 right) picks where the downloaded
 * file's path is kept.
 */
public enum FirmwareSide {
    LEFT_BIN,
    RIGHT_BIN
}
