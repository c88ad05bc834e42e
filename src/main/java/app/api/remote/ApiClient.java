package app.api.remote;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.Http;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The payment service of the AI features at the API base URL setting.
 */
public final class ApiClient {
    private static volatile Api api;

    public interface Api {
        /** The state of an order (paid or not). */
        @GET("pay/orderInfo")
        Call<CommonResponse<OrderInfo>> getOrderInfo(@Query("orderNo") String orderNo);
    }

    private ApiClient() {}

    public static Api getApi() {
        if (api == null) {
            synchronized (ApiClient.class) {
                if (api == null) {
                    api = Http.create(Api.class);
                }
            }
        }
        return api;
    }
}
