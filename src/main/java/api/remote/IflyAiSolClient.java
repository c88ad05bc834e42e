package api.remote;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.Http;

import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.request.IflyTextSummaryTaskRequest;
import com.selviro.ai.data.response.IflyAiSolResult;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The text summary service (iFlytek AI solutions), reached at the API base URL setting. Each
 * request carries the signed app id and time from buildSignedParams; the app id and secret are
 * settings ("app.ifly.appId", "app.ifly.apiSecret"), empty when not set.
 */
public final class IflyAiSolClient {
    private static volatile Service client;

    public interface Service {
        /** Starts a summary task for a text; the answer holds the task id and estimated time. */
        @POST("ifly/summary/create")
        Call<IflySummaryResponse<IflyAiSolResult>> textSummary(@QueryMap Map<String, String> params, @Body IflyTextSummaryRequest request);

        /** The state of a summary task and, once done, its summary. */
        @POST("ifly/summary/result")
        Call<IflySummaryResponse<SummaryTaskData>> createTextSummaryTask(@QueryMap Map<String, String> params, @Body IflyTextSummaryTaskRequest request);
    }

    public static Service getClient() {
        if (client == null) {
            synchronized (IflyAiSolClient.class) {
                if (client == null) {
                    client = Http.create(Service.class);
                }
            }
        }
        return client;
    }

    /**
     * appId, ts (seconds) and signa, the Base64 HMAC-SHA1 of appId + ts under the secret (empty
     * when no secret is set).
     */
    public static Map<String, String> buildSignedParams() {
        String appId = System.getProperty("app.ifly.appId", "");
        String secret = System.getProperty("app.ifly.apiSecret", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        String signa = "";
        if (!secret.isEmpty()) {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                signa = Base64.getEncoder().encodeToString(mac.doFinal((appId + ts).getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                signa = "";
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("ts", ts);
        params.put("signa", signa);
        return params;
    }
}
