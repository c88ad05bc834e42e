package home;

/**
 * A helper the AI home screen can hold; it has no callbacks of its own.
 */
public interface AIHomeListener {
}
