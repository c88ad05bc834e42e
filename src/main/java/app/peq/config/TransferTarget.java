/*
 * Enumerates the two transfer targets, Fota and FileSystem.
 */
package app.peq.config;

public enum TransferTarget {
    Fota,
    FileSystem;
}
