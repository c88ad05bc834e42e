// Stand-in for the app's backend (the account, content, firmware, payment, device-authorisation, chat, drawing
// and summary server at the base URL setting, app.api.baseUrl), which can't be had. A plain JDK HTTP server on
// 127.0.0.1 that answers the calls the app makes, in the shapes its code reads ({errorCode, message, data}, 0 for
// success), from its own state and the data file beside it (content.json): accounts, sessions, verification codes
// and feedback (Accounts); content lists, firmware, payment plans and orders, and the device authorisation, which
// always refuses (Catalog); the chat, drawing and summary services (Assistant). Uploaded and made files are served
// under files/, pages under index.php/home/web/. The session token comes in the "token" header.
//   alone:      java -cp target/classes:<gson jar> backend.BackendServer [port]  (else app.api.port, else 8080)
//   in a test:  BackendServer.local() starts one on a free port and points app.api.baseUrl at it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";
    public static final String PORT_PROPERTY = "app.api.port";
    public static final String TOKEN_HEADER = "token";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer local;

    public final Accounts accounts;
    public final Catalog catalog;
    public final Assistant assistant;
    /** Files kept (uploads) or made (drawings), by path. */
    final Map<String, Served> files = new ConcurrentHashMap<>();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final HttpServer server;

    /** Bytes served with their content type; a part of a multipart request with its file name. */
    static final class Served {
        final byte[] bytes;
        final String type;
        final String name;

        Served(byte[] bytes, String type, String name) {
            this.bytes = bytes;
            this.type = type;
            this.name = name;
        }
    }

    /** An answer with an HTTP status other than 200 (the OpenAI-style services). */
    static final class Failure {
        final int status;
        final Map<String, Object> error = new LinkedHashMap<>();

        Failure(int status, String message) {
            this.status = status;
            error.put("message", message);
        }
    }

    /** One request: its query, form and multipart fields, uploaded parts, JSON body, token and the base URL it came to. */
    static final class Request {
        final String path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Served> parts = new HashMap<>();
        final JsonObject json;
        final String token;
        final String base;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            form(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), fields);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/json") && body.length > 0) {
                parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            json = parsed;
        }

        /** The field's value, "" when it is not sent. */
        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        private static void form(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
        private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
        private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

        /** Parts with a file name go to parts, the others to fields. */
        private void multipart(byte[] body, String boundary) {
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
                    return;
                }
                int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
                if (next < 0) {
                    return;
                }
                String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(data, headersEnd + 4, next);
                Matcher name = NAME.matcher(headers);
                Matcher file = FILE_NAME.matcher(headers);
                Matcher type = PART_TYPE.matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        parts.put(name.group(1), new Served(content,
                                type.find() ? type.group(1).trim() : "application/octet-stream", file.group(1)));
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private BackendServer(int port) throws IOException {
        accounts = new Accounts(this);
        catalog = new Catalog();
        assistant = new Assistant(this);
        accounts.routes(routes);
        catalog.routes(routes);
        assistant.routes(routes);
        routes.put("files/", this::file);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on {@code port} of 127.0.0.1 (0: a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The server of this process's tests and start runner: started once, on a free port; each call
     * points the base URL setting (app.api.baseUrl) at it.
     */
    public static synchronized BackendServer local() {
        if (local == null) {
            local = start(0);
        }
        System.setProperty(BASE_URL_PROPERTY, local.baseUrl());
        return local;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8080);
        System.out.println("[backend] serving at " + start(port).baseUrl());
    }

    /** {errorCode, message, data}: the answer the app's reply classes read. */
    static Map<String, Object> answer(int errorCode, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", errorCode);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> ok(Object data) {
        return answer(0, "ok", data);
    }

    /** Keeps {@code bytes} under files/{@code path}; answers the URL that serves them. */
    String keep(String base, String path, byte[] bytes, String type) {
        files.put(path, new Served(bytes, type, path));
        return base + "files/" + path;
    }

    private Object file(Request request) {
        String path = request.path.substring("files/".length());
        Served kept = files.get(path);
        return kept != null ? kept : catalog.make(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Function<Request, Object> route = routes.get(request.path);
            if (route == null && request.path.indexOf('/') > 0) {
                route = routes.get(request.path.substring(0, request.path.indexOf('/') + 1));
            }
            Object answer = route == null ? null : route.apply(request);
            Object code = answer instanceof Map ? ((Map<?, ?>) answer).get(((Map<?, ?>) answer).containsKey("code") ? "code" : "errorCode") : null;
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + request.path
                    + (code != null ? " -> " + code : answer == null ? " -> 404" : ""));
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Served) {
                send(exchange, 200, ((Served) answer).type, ((Served) answer).bytes);
            } else if (answer instanceof Failure) {
                send(exchange, ((Failure) answer).status, "application/json; charset=utf-8",
                        GSON.toJson(java.util.Collections.singletonMap("error", ((Failure) answer).error)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
