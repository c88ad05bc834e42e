package app.version;

/**
 * The link to the device that requests go over.
 */
public interface Transport {
    void disconnect();
}
