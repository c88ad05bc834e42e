package network;

import androidx.lifecycle.viewmodel.Http;

/**
 * Makes the account service at the API base URL setting.
 */
public final class RemoteApiFactory {
    private RemoteApiFactory() {}

    public static RemoteApi create() {
        return Http.create(RemoteApi.class);
    }
}
