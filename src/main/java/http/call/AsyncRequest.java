/*
 * Sends one GET request through the shared OkHttp client and passes the outcome to a
 * WechatCallback. enqueue marks the call as used and copies the request's URL and headers into an
 * OkHttp request. It then hands the request to OkHttp's dispatcher, which calls back on its own
 * worker thread.
 */
package http.call;

import androidx.appcompat.widget.u_2;

import java.io.IOException;
import java.util.Map;

import app.net.HttpResponse;
import app.net.WechatCallback;
import http.HttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET request of an HttpClient, run off the main thread; it can be enqueued once. The callback
 * runs on the client's thread.
 */
public final class AsyncRequest {
    public final HttpClient client;
    public final u_2 request;
    public final boolean forWebSocket;
    private boolean executed;

    public AsyncRequest(HttpClient client, u_2 request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public void enqueue(final WechatCallback callback) {
        // Locked so that two threads enqueuing at once cannot both pass the check.
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        // OkHttp's Request.Builder defaults to GET, so no method is set.
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // A failure before any response reaches onFailure. Any HTTP status, error codes included,
        // arrives through onResponse wrapped in HttpResponse.
        client.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(new HttpResponse(response));
            }
        });
    }
}
