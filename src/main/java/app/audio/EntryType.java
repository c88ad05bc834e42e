/*
 * Enumerates two entry kinds, COMMON and JUMP_ACTIVITY, carrying no data.
 */
package app.audio;

public enum EntryType {
    COMMON,
    JUMP_ACTIVITY
}
