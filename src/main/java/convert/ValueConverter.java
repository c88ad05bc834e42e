package convert;

/**
 * Turns a value into the type the caller expects.
 */
public interface ValueConverter {
    Object cast(Object value);
}
