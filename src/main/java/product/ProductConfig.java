package product;

/** What the app accepts from an earbud's authorization answer. */
public final class ProductConfig {
    /** The authorization protocol version this app speaks; an earbud reporting another is refused. */
    public static final int supportedVersion = 1;

    private ProductConfig() {
    }
}
