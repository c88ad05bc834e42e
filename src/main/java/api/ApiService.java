package api;

import androidx.lifecycle.viewmodel.Call;

import com.selviro.sanshui.data.response.BannerListResponse;
import com.selviro.sanshui.data.response.CommonResponse;
import com.selviro.sanshui.data.response.LoginResponse;
import com.selviro.sanshui.data.response.MusicListResponse;
import com.selviro.sanshui.data.response.ProductInfoListResponse;
import com.selviro.sanshui.data.response.QuestionListResponse;
import com.selviro.sanshui.data.response.UploadFileResponse;
import com.selviro.sanshui.data.response.UserInfoResponse;
import com.selviro.sanshui.data.response.VideoListResponse;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The sanshui account and content server (Retrofit, relative to the base URL setting). Account
 * calls answer with errorCode 0 on success; the signed-in user's token travels in the request
 * headers added by the HTTP client.
 */
public interface ApiService {

    /** type: 1 email or phone with password, 3 guest (empty account and password). */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> login(@Field("type") String type, @Field("account") String account,
                              @Field("password") String password, @Field("clientInfo") String clientInfo);

    @FormUrlEncoded
    @POST("user/wechatLogin")
    Call<LoginResponse> wechatLogin(@Field("uuid") String uuid, @Field("type") String type,
                                    @Field("nickname") String nickname, @Field("avatar") String avatar);

    /** gender: as user/gender takes it, "1" not given, "2" male, "3" female. */
    @FormUrlEncoded
    @POST("user/register")
    Call<CommonResponse> register(@Field("account") String account, @Field("code") String code,
                                  @Field("password") String password, @Field("gender") String gender);

    /** Sends a verification code to the e-mail address; type says what it is for, language the mail's language. */
    @FormUrlEncoded
    @POST("user/sendEmailCode")
    Call<CommonResponse> sendEmailCode(@Field("email") String email, @Field("type") String type,
                                       @Field("language") String language);

    /** Sends a verification code to a phone number or e-mail address; type says what it is for (2 reset, 3 change), language the message's language. */
    @FormUrlEncoded
    @POST("user/sendCode")
    Call<CommonResponse> sendVerifyCode(@Field("account") String account, @Field("type") String type,
                                        @Field("language") String language);

    /** Sets a new password with a verification code; the password is sent twice (confirmation). */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Call<CommonResponse> resetPassword(@Field("account") String account, @Field("code") String code,
                                       @Field("password") String password, @Field("confirmPassword") String confirmPassword);

    @GET("user/info")
    Call<UserInfoResponse> getUserInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("user/nickname")
    Call<CommonResponse> updateNickname(@Field("nickname") String nickname);

    /** gender: "1" not given, "2" male, "3" female. */
    @FormUrlEncoded
    @POST("user/gender")
    Call<CommonResponse> updateGender(@Field("gender") String gender);

    @FormUrlEncoded
    @POST("user/avatar")
    Call<CommonResponse> updateAvatar(@Field("avatar") String avatarUrl);

    @FormUrlEncoded
    @POST("user/email")
    Call<CommonResponse> changeEmail(@Field("areaCode") String areaCode, @Field("email") String email,
                                     @Field("code") String code);

    @FormUrlEncoded
    @POST("user/phone")
    Call<CommonResponse> modifyPhoneOrEmail(@Field("account") String account, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/password")
    Call<CommonResponse> modifyPassword(@Field("oldPassword") String oldPassword,
                                        @Field("newPassword") String newPassword);

    @POST("user/logout")
    Call<CommonResponse> logout();

    @POST("user/delete")
    Call<CommonResponse> deleteAccount();

    /** Uploads a picture (the "file" part); the answer holds the stored file's path. */
    @Multipart
    @POST("file/upload")
    Call<UploadFileResponse> uploadFile(@Part MultipartBody.Part file);

    /** images: the uploaded pictures' paths joined by commas, or empty. */
    @FormUrlEncoded
    @POST("feedback")
    Call<CommonResponse> postFeedback(@Field("images") String images, @Field("type") String type,
                                      @Field("content") String content, @Field("contact") String contact);

    @GET("content/banners")
    Call<BannerListResponse> getBanners();

    @GET("content/musics")
    Call<MusicListResponse> getMusics();

    /** type: the product series, "3" TWS, "4" OWS, "5" headphones, "8" neckband; null for every product. */
    @GET("content/products")
    Call<ProductInfoListResponse> getProductList(@Query("type") String type);

    @GET("content/questions")
    Call<QuestionListResponse> getQuestionList(@Query("page") String page, @Query("size") String size);

    @GET("content/videos")
    Call<VideoListResponse> getVideoList(@Query("page") String page, @Query("size") String size);
}
