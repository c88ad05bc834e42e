package filters;

/**
 * Decides whether a message holds what the filter looks for.
 */
public interface DataFilter {
    boolean isPresent(byte[] message);
}
