/*
 * Collects a URL and headers, then builds a GET request with no body.
 */
package app.http;

import androidx.appcompat.widget.u_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a plain GET request for a URL.
 */
public final class HttpRequest {
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest header(String name, String value) {
        // A repeated name replaces the earlier value and keeps its first position in the map.
        headers.put(name, value);
        return this;
    }

    public u_2 build() {
        // Calling build before url fails here.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new u_2(url, "GET", headers, null);
    }
}
