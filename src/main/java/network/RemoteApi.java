package network;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.Http;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.UploadFileResponse;
import com.selviro.ai.data.response.UserInfoResponse;

import api.ApiClient;
import api.ApiService;
import okhttp3.MultipartBody;

/**
 * The account service of the AI features: sign-up and login, verification codes, profile edits,
 * avatar upload, logout and account deletion. Each call is the earbud app's {@link ApiService}
 * declaration of the endpoint that the method's callers mean (one declaration per endpoint), its
 * answer read as the AI module's reply class. The callers of UserViewModel.login ask for a
 * verification code, those of UserViewModel.registerUser set a new password, and the edit-phone
 * screen's sendCode binds the new phone with the code.
 */
public interface RemoteApi {

    /** The declarations these calls go through. */
    default ApiService service() {
        return ApiClient.getService();
    }

    /** Sets a new password with a verification code; the password is sent twice (confirmation). */
    default Call<CommonResponse> register(String areaCode, String account, String code, String password,
            String confirmPassword) {
        return Http.as(service().resetPassword(account, code, password, confirmPassword), CommonResponse.class);
    }

    default Call<CommonResponse> register(String areaCode, String account, String code, String password) {
        return Http.as(service().register(account, code, password, null), CommonResponse.class);
    }

    /** Sends a verification code to the account; type says what it is for (1 register, 2 reset, 3 change). */
    default Call<CommonResponse> login(String areaCode, String account, String type, String language) {
        return Http.as(service().sendVerifyCode(account, type, language), CommonResponse.class);
    }

    /** Signs in with account and password. */
    default Call<LoginResponse> signIn(String account, String password, String clientInfo) {
        return Http.as(service().login("1", account, password, clientInfo), LoginResponse.class);
    }

    default Call<LoginResponse> thirdLogin(String openId, String type, String nickName, String avatar) {
        return Http.as(service().wechatLogin(openId, type, nickName, avatar), LoginResponse.class);
    }

    /** Changes the phone of the signed-in user (the code sent to it in the last field). */
    default Call<CommonResponse> sendCode(String areaCode, String phone, String code) {
        return bindPhone(areaCode, phone, code);
    }

    default Call<CommonResponse> bindPhone(String areaCode, String phone, String code) {
        return Http.as(service().modifyPhoneOrEmail(phone, code), CommonResponse.class);
    }

    default Call<CommonResponse> bindEmail(String areaCode, String email, String code) {
        return Http.as(service().changeEmail(areaCode, email, code), CommonResponse.class);
    }

    default Call<CommonResponse> updateNickname(String nickName) {
        return Http.as(service().updateNickname(nickName), CommonResponse.class);
    }

    default Call<CommonResponse> updateAvatar(String avatarUrl) {
        return Http.as(service().updateAvatar(avatarUrl), CommonResponse.class);
    }

    default Call<UserInfoResponse> getUserInfo(String uid) {
        return Http.as(service().getUserInfo(uid), UserInfoResponse.class);
    }

    default Call<UploadFileResponse> uploadAvatar(MultipartBody.Part file) {
        return Http.as(service().uploadFile(file), UploadFileResponse.class);
    }

    default Call<CommonResponse> logout() {
        return Http.as(service().logout(), CommonResponse.class);
    }

    default Call<CommonResponse> deleteAccount() {
        return Http.as(service().deleteAccount(), CommonResponse.class);
    }
}
