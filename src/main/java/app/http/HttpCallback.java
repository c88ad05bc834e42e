package app.http;

import app.net.HttpResponse;

import java.io.IOException;

/**
 * Outcome of one plain HTTP request: the response (successful or not) or the I/O failure (the
 * same callback AsyncRequest takes for the WeChat sign-in).
 */
public interface HttpCallback extends app.net.WechatCallback {
    void onResponse(HttpResponse response);

    void onFailure(IOException exception);
}
