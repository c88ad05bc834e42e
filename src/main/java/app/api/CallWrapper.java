package app.api;

import java.lang.reflect.Type;

/**
 * Turns an ApiCall into what an API method returns (for example a CallFuture), for responses of
 * responseType().
 */
public interface CallWrapper {
    Type responseType();

    Object wrap(ApiCall call);
}
