/*
 * Builds one RemoteApi per view model and sends register and login requests with it, handing each
 * resulting call the caller's f_2 through y0. TAG and KEY_USER_TOKEN are shared with the callbacks
 * in this package.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import app.config.AppContext;
import network.RemoteApi;
import network.RemoteApiFactory;
import androidx.lifecycle.viewmodel.f_2;

public final class UserViewModel extends ViewModel {

    public static final String TAG = "UserViewModel";

    public static final String KEY_USER_TOKEN = "user_token";

    public final RemoteApi api;

    public UserViewModel() {
        api = RemoteApiFactory.create();
    }

    public void registerUser(
            String phone,
            String nickName,
            String password,
            String smsCode,
            f_2 callback) {
        // Every '+' is removed, not only a leading one, so "+1 555" becomes "1 555". phone must
        // not be null.
        phone = phone.replace("+", ""); // replace '+' with empty string
        // The value signed from smsCode fills both of the last two register arguments.
        final String pass = AppContext.sign(smsCode, "PASSWORD_KEY_PLACEHOLDER");
        api.register(phone, nickName, password, pass, pass).y0(callback);
    }

    // login entrypoint
    public void login(
            String phone,
            String password,
            String code,
            String nickname,
            f_2 response) {
        phone = phone.replace("+", "");
        api.login(phone, password, code, nickname).y0(response);
    }

}
