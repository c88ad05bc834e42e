package model;

/**
 * Noise control modes a product supports, in the same order as AncType.
 */
public enum AncSupport {
    NOT_SUPPORT, ALL, ONLY_ANC, ONLY_PASS
}
