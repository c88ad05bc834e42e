package api;

import androidx.lifecycle.viewmodel.Http;

/**
 * The one ApiService of the app, made on first use at the base URL setting (see Http).
 */
public final class ApiClient {
    private static volatile ApiService service;

    private ApiClient() {
    }

    public static ApiService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    service = Http.create(ApiService.class);
                }
            }
        }
        return service;
    }

    /** The same service. */
    public static ApiService getInstance() {
        return getService();
    }
}
