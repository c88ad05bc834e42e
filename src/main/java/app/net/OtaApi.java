package app.net;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.Http;

import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.data.response.ProductInfoListResponse;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The firmware upgrade calls: the firmware offered for a product, the product's info with its
 * firmware packages, and the download of one package. Made at the base URL setting (see Http).
 */
public interface OtaApi {

    static OtaApi getInstance() {
        return Holder.API;
    }

    /** The newest firmware offered for a product (BT-family buds: one package). */
    @GET("product/ota")
    Call<OtaInfo> getOtaInfo(@Query("productId") String productId);

    @GET("product/info")
    Call<ProductInfoListResponse> getProductInfo(@Query("productId") String productId);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /** Made on first use. */
    final class Holder {
        static final OtaApi API = Http.create(OtaApi.class);

        private Holder() {
        }
    }
}
