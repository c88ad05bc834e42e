package network;

import androidx.lifecycle.viewmodel.Call;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.UploadFileResponse;
import com.selviro.ai.data.response.UserInfoResponse;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The account service of the AI features: sign-up and login, verification codes, profile edits,
 * avatar upload, logout and account deletion.
 */
public interface RemoteApi {
    @FormUrlEncoded
    @POST("user/register")
    Call<LoginResponse> register(@Field("phone") String phone, @Field("nickName") String nickName,
            @Field("password") String password, @Field("code") String code, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/register")
    Call<LoginResponse> register(@Field("areaCode") String areaCode, @Field("account") String account,
            @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> login(@Field("phone") String phone, @Field("password") String password,
            @Field("code") String code, @Field("nickName") String nickName);

    @FormUrlEncoded
    @POST("user/thirdLogin")
    Call<LoginResponse> thirdLogin(@Field("openId") String openId, @Field("type") String type,
            @Field("nickName") String nickName, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("user/sendCode")
    Call<CommonResponse> sendCode(@Field("areaCode") String areaCode, @Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("user/bindPhone")
    Call<CommonResponse> bindPhone(@Field("areaCode") String areaCode, @Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/bindEmail")
    Call<CommonResponse> bindEmail(@Field("areaCode") String areaCode, @Field("email") String email, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/updateNickname")
    Call<CommonResponse> updateNickname(@Field("nickName") String nickName);

    @FormUrlEncoded
    @POST("user/updateAvatar")
    Call<CommonResponse> updateAvatar(@Field("avatar") String avatarUrl);

    @GET("user/info")
    Call<UserInfoResponse> getUserInfo(@Query("uid") String uid);

    @Multipart
    @POST("file/upload")
    Call<UploadFileResponse> uploadAvatar(@Part MultipartBody.Part file);

    @POST("user/logout")
    Call<CommonResponse> logout();

    @POST("user/delete")
    Call<CommonResponse> deleteAccount();
}
