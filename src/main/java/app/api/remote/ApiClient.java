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

        /** The paid plans for an earbud model. */
        @GET("pay/chargeList")
        Call<com.selviro.ai.data.response.ChargeListResponse> getChargeList(@Query("bid") String bid, @Query("pid") String pid);

        /** The server-side settings (demo video of the payment screen). */
        @GET("pay/setInfo")
        Call<CommonResponse<com.selviro.ai.data.response.SetInfo>> getSetInfo();

        /** Places an order for a plan and an earbud; the answer holds the WeChat Pay parameters. */
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST("pay/payData")
        Call<CommonResponse<com.selviro.ai.data.response.PayDataInfo>> getPayData(@retrofit2.http.Field("chargeId") int chargeId,
                @retrofit2.http.Field("mac") String mac, @retrofit2.http.Field("bid") String bid, @retrofit2.http.Field("pid") String pid);

        /** The earbuds authorized for the signed-in user. */
        @GET("device/authList")
        Call<CommonResponse<java.util.List<com.selviro.ai.data.AuthDeviceInfoListItem>>> getAuthDeviceList(@Query("uuid") String uuid);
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
