package app.http;

import java.lang.reflect.Type;

/** Turns a call into the form an API method returns; responseType is the type of its answer. */
public interface CallConverter {
    Type responseType();

    Object adapt(HttpCall call);
}
