/*
 * Names two stream directions, SRC and OUT, as plain enum constants.
 */
package app.audio;

public enum StreamDirection {
    SRC,
    OUT
}
