package adapter;

/**
 * Receiver of the item picked in a language list; the click dispatcher casts it to the concrete
 * picker that knows which screen asked.
 */
public interface CommandCallback {
}
