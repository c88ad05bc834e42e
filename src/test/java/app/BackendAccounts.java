package app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Accounts on the backend stand-in (BackendServer.local()) for tests that begin signed up or signed in. */
public final class BackendAccounts {
    private BackendAccounts() {
    }

    /** Registers {@code account} with the password as the app sends it (already encrypted), with the code the server sent. */
    public static void signUp(String account, String sentPassword) throws IOException {
        BackendServer server = BackendServer.local();
        post("user/sendCode", "account", account, "type", "1");
        post("user/register", "account", account, "code", server.accounts.code(account, "1"), "password", sentPassword);
    }

    /** Signs in; answers the session token. */
    public static String signIn(String account, String sentPassword) throws IOException {
        return post("user/login", "type", "1", "account", account, "password", sentPassword, "clientInfo", "test")
                .getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(BackendServer.local().baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("errorCode").getAsInt() != 0) {
                throw new IOException(path + ": " + answer);
            }
            return answer;
        }
    }
}
