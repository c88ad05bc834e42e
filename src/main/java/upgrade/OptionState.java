/*
 * Option states as plain constants, without codes or lookup.
 */
package upgrade;

public enum OptionState {
    SET,
    AVAILABLE,
    DEFAULT
}
