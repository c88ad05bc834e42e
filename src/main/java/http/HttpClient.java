package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client of one-off requests outside the Retrofit API (WeChat token exchange): an OkHttp
 * client with 15 s connect and read timeouts.
 */
public final class HttpClient {
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
}
