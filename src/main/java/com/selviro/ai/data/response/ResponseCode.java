/*
 * Maps a numeric error code to text shown to the user, read from the app's string resources
 * through the given Context.
 */
package com.selviro.ai.data.response;

import android.content.Context;

import com.selviro.sanshui.R;

/**
 * 接口错误码的提示文字。已知含义的错误码用对应的提示（1001 缺少内容、1002 登录失败、2001 账号已被使用、
 * 2002 账号不存在、2003 密码错误、2004 两次密码不一致、2005 旧密码错误、2010 验证码错误、4010 未登录、
 * 4030 未授权、4040 未找到），其它错误码显示为“提示 (错误码)”。
 */
public final class ResponseCode {

    public static final int SUCCESS = 0;

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private ResponseCode() {
    }

    public static String getCodeString(Context context, int code) {
        switch (code) {
            // Code 0 gets the plain OK text rather than an error tip.
            case SUCCESS: return context.getString(R.string.ok);
            case 1001: return context.getString(R.string.info_missing);
            case 1002: return context.getString(R.string.login_fail);
            case 2001: return context.getString(R.string.account_in_use);
            case 2002: return context.getString(R.string.account_not_found);
            case 2003: return context.getString(R.string.password_wrong);
            case 2004: return context.getString(R.string.password_inconformity);
            case 2005: return context.getString(R.string.old_password_wrong);
            case 2010: return context.getString(R.string.vcode_error);
            case 4010: return context.getString(R.string.please_log_in);
            case 4030: return context.getString(R.string.auth_fail);
            case 4040: return context.getString(R.string.item_not_found);
            // Unknown codes keep their number, so 5000 gives the tips text followed by " (5000)".
            default: return context.getString(R.string.tips) + " (" + code + ")";
        }
    }
}
