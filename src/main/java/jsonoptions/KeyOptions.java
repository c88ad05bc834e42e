package jsonoptions;

/**
 * The JSON keys a reader looks for, in a fixed order: a key is known by its position.
 */
public final class KeyOptions {
    public final String[] names;

    private KeyOptions(String[] names) {
        this.names = names;
    }

    public static KeyOptions of(String... names) {
        return new KeyOptions(names.clone());
    }

}
