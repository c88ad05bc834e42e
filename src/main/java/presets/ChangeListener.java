package presets;

/**
 * Which preset set a change refers to; only the set of available presets exists.
 */
public enum ChangeListener {
    AVAILABLE_PRE_SETS
}
