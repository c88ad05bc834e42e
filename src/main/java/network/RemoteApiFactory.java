package network;

/**
 * Makes the account service (its calls go through the app's ApiService, see RemoteApi).
 */
public final class RemoteApiFactory {
    private RemoteApiFactory() {}

    public static RemoteApi create() {
        return new RemoteApi() {
        };
    }
}
