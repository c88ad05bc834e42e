package app.http;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.MediaHelper;

import app.net.CommandType;

/**
 * A call whose raw response the app parses itself before handing it to the callback.
 */
public interface ApiCall<T> extends Call<T> {
    MediaHelper parseResponse(CommandType response) throws Exception;
}
