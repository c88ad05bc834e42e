package compat;

/**
 * Told of numbered state changes by a helper (b for a start, f for an end).
 */
public interface AIHomeListener {
    void b(int value);

    void f(int value);
}
