// Stand-in for JieLi's OTA library (com.jieli.jl_bt_ota, not served by any registry): only the members the app calls, written from its callers.
package com.jieli.jl_bt_ota.model.base;

/** An upgrade failure: an error code with its sub code and message. */
public class BaseError {
    public int code;
    public int subCode;
    public String message;

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", message='" + message + "'}";
    }
}
