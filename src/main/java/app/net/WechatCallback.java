package app.net;

import java.io.IOException;

/**
 * Told how a one-off request of the WeChat sign-in ended: the answer, or the transport error.
 */
public interface WechatCallback {
    void onResponse(HttpResponse response);

    void onFailure(IOException e);
}
