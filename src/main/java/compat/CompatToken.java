package compat;

/**
 * Selects the CompatibilityHelper that gives the gesture values (type 21).
 */
public final class CompatToken {
}
