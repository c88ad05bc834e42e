/*
 * Provides one shared Service for chat completions and image generation, created on first use by
 * Http.create against the base URL setting; callers get it through getClient and pass the
 * api-version with every request.
 */
package api.remote;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.Http;

import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.ImageGenerationAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;
import com.selviro.ai.data.response.GptDrawResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述: Azure OpenAI 服务（对话补全和生成图片），经 API 基地址设置访问；api-version 由调用方给出。
 */
public final class AzureClient {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * built service.
     */
    private static volatile Service client;

    public interface Service {
        /** 对话补全 */
        @POST("openai/chat/completions")
        Call<ChatGptCompletionsResponse> chatCompletions(@Query("api-version") String apiVersion,
                                                         @Body ChatCompletionsAzureRequestBody body);

        /** 按提示词生成图片 */
        @POST("openai/images/generations")
        Call<GptDrawResponse> createImage(@Query("api-version") String apiVersion,
                                          @Body ImageGenerationAzureRequestBody body);
    }

    private AzureClient() {
    }

    public static Service getClient() {
        if (client == null) {
            // The check inside the lock stops two racing threads from each creating a service,
            // while the check outside it skips locking once one exists.
            synchronized (AzureClient.class) {
                if (client == null) {
                    client = Http.create(Service.class);
                }
            }
        }
        return client;
    }
}
