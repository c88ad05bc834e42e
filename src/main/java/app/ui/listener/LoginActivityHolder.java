/*
 * Keeps a reference to one AI login screen for code that must call back into it.
 */
package app.ui.listener;

import com.selviro.ai.ui.LoginActivity;

/**
 * 描述: 登录页在第三方登录管理器里登记的回调对象：登录结果经它回到这个登录页。
 */
public final class LoginActivityHolder {
    public final LoginActivity activity;

    public LoginActivityHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
