/*
 * Enum with a single constant, PUT_EARBUD_IN_CASE, usable as a one-value tag.
 */
package earbud;

public enum EarbudAction {
    PUT_EARBUD_IN_CASE
}
