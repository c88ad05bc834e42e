package control;

/**
 * Noise control mode of the earbuds: off, noise cancelling, or pass-through.
 */
public enum AncMode {
    OFF, ANC, PASS
}
