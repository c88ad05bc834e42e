package data;

import app.speech.AuthListener;

/**
 * The answer of an AI device authorization check (androidx.appcompat.widget.s_2.d) as the AI home
 * screens hear it: onAuthorized when the earbud is authorized (AuthListener.onSuccess3),
 * onFail with the code and message otherwise.
 */
public interface AuthCheckCallback extends AuthListener {
    void onAuthorized();

    @Override
    default void onSuccess3() {
        onAuthorized();
    }
}
