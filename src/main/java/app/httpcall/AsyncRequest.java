/*
 * Turns the stored request into an OkHttp request and runs it synchronously on the handler's
 * client, wrapping the answer as an HttpResponse.
 */
package app.httpcall;

import androidx.appcompat.widget.u_2;

import java.io.IOException;
import java.util.Map;

import app.http.ResponseHandler;
import app.net.HttpResponse;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One call of a request on a client; execute() runs it on the calling thread.
 */
public final class AsyncRequest {
    public final ResponseHandler handler;
    public final u_2 request;
    public final boolean forWebSocket;

    public AsyncRequest(ResponseHandler handler, u_2 request, boolean forWebSocket) {
        this.handler = handler;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public HttpResponse execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.headers != null) {
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                // header() replaces any earlier value with the same name.
                builder.header(e.getKey(), e.getValue());
            }
        }
        String method = request.method == null ? "GET" : request.method;
        // A body that is not an OkHttp RequestBody is dropped; OkHttp's method() rejects a null
        // body for methods that need one, such as POST.
        RequestBody body = request.body instanceof RequestBody ? (RequestBody) request.body : null;
        builder.method(method, body);
        // Blocks the calling thread; an IOException from the network reaches the caller.
        return new HttpResponse(handler.client.newCall(builder.build()).execute());
    }
}
