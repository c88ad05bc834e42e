package model;

/**
 * Noise control a product offers: none, noise cancelling and pass-through, noise cancelling only, or pass-through only.
 */
public enum AncType {
    NOT_SUPPORT, ALL, ONLY_ANC, ONLY_PASS
}
