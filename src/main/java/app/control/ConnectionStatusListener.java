package app.control;

/**
 * Registered with LorvevelConnector to hear connection status codes (1011 connecting, 1012
 * connected, 1021 disconnecting, 1022 disconnected, 1032 setup failed). The connector dispatches on
 * the implementing TaggedPayload's tag.
 */
public interface ConnectionStatusListener {
}
