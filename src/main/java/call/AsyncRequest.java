/*
 * Turns the request's URL, headers, method and body into an OkHttp Request and enqueues it on the
 * client's OkHttp client. The outcome comes back on an OkHttp worker thread: a network or
 * transport failure goes to l, and any HTTP response, error statuses included, goes to i.
 */
package call;

import androidx.appcompat.widget.u_2;

import java.io.IOException;
import java.util.Map;

import http.HttpClient;
import ih.HttpCallListener;
import ih.HttpAnswer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request of an HttpClient run off the main thread; the callback gets the response (i) or
 * the transport error (l). forWebSocket is kept for the caller's record; these requests are plain
 * HTTP.
 */
public final class AsyncRequest {
    public final HttpClient client;
    public final u_2 request;
    public final boolean forWebSocket;
    public boolean executed;

    public AsyncRequest(HttpClient client, u_2 request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public final void enqueue(HttpCallListener callback) {
        // The check and the set happen together under the lock, so only one caller can enqueue;
        // every later call throws.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (request.body != null) {
            // Whatever object the body is, String.valueOf turns it into text sent as UTF-8 JSON; a
            // null body leaves the request bodyless, which OkHttp rejects for methods such as
            // POST.
            builder.method(request.method, RequestBody.create(String.valueOf(request.body), MediaType.get("application/json; charset=utf-8")));
        } else {
            builder.method(request.method, null);
        }
        client.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.l(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.i(new HttpAnswer(response));
            }
        });
    }
}
