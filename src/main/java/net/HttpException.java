package net;

import androidx.lifecycle.viewmodel.MediaHelper;

/**
 * An HTTP answer that is not 2xx, turned into an exception: its code and message, and the answer
 * itself.
 */
public class HttpException extends RuntimeException {
    public final int code;
    public final transient MediaHelper response;

    public HttpException(MediaHelper response) {
        super("HTTP " + response.code + " " + response.message);
        this.code = response.code;
        this.response = response;
    }
}
