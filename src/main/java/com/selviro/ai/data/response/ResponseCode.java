package com.selviro.ai.data.response;

import android.content.Context;

import com.selviro.sanshui.R;

/**
 * 接口错误码的提示文字。已知含义的错误码用对应的提示，其它错误码显示为“提示 (错误码)”。
 */
public final class ResponseCode {

    public static final int SUCCESS = 0;

    private ResponseCode() {
    }

    public static String getCodeString(Context context, int code) {
        if (code == SUCCESS) {
            return context.getString(R.string.ok);
        }
        return context.getString(R.string.tips) + " (" + code + ")";
    }
}
