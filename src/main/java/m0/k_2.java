package m0;

/**
 * Attaches the completer of a new future (the resolver); the answer names the future in its
 * toString.
 */
public interface k_2 {
    Object x(j_2 completer);
}
