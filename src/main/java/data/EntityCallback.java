package data;

import app.speech.ResultCallback2;

/**
 * Told the entity a repository lookup found (onResult), or that none was found (onEmpty); as a
 * ResultCallback2 it can be handed to EntityRepository directly.
 */
public interface EntityCallback extends ResultCallback2 {
    void onResult(Object entity);

    void onEmpty();

    @Override
    default void onSuccess2(Object result) {
        if (result == null) {
            onEmpty();
        } else {
            onResult(result);
        }
    }
}
