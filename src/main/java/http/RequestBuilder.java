package http;

import androidx.appcompat.widget.u_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a GET request (the app's request type u_2) from a URL and optional headers.
 */
public final class RequestBuilder {
    public String url;
    public final Map<String, String> headers = new HashMap<>();

    public final RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public final RequestBuilder header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public final u_2 build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new u_2(url, "GET", new HashMap<>(headers), null);
    }
}
