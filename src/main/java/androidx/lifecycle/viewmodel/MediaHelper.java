package androidx.lifecycle.viewmodel;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * One name for three things, chosen by constructor:
 * <ul>
 * <li>the answer to a {@link Call}: {@link #isReady()} (HTTP 2xx) and the parsed body in
 * {@link #factory} (also {@link #body});</li>
 * <li>a view-model provider for an activity or fragment: {@link #getViewModel(Class)};</li>
 * <li>a small view binding ({@code kind} 12: country code row, 14: video row) or a holder of a
 * connection request's parties ({@code kind} 15).</li>
 * </ul>
 */
public class MediaHelper {

    public final int kind;

    // answer
    public final int code;
    public final String message;
    public final Object factory;
    public final Object body;
    public final okhttp3.ResponseBody errorBody;

    // provider
    private final ViewModelProvider provider;

    // binding / holder
    public final Object root;
    public final Object firstView;
    public final Object secondView;
    public final Object extras;
    public final String key;
    public final int flag;

    private MediaHelper(int kind, int code, String message, Object body, okhttp3.ResponseBody errorBody,
            ViewModelProvider provider, Object root, Object first, Object second, Object extras, String key, int flag) {
        this.kind = kind;
        this.code = code;
        this.message = message;
        this.factory = body;
        this.body = body;
        this.errorBody = errorBody;
        this.provider = provider;
        this.root = root;
        this.firstView = first;
        this.secondView = second;
        this.extras = extras;
        this.key = key;
        this.flag = flag;
    }

    /** The answer of a call. */
    public MediaHelper(retrofit2.Response<?> response) {
        this(-1, response.code(), response.message(), response.body(), response.errorBody(),
                null, null, null, null, null, null, 0);
    }

    protected MediaHelper(MediaHelper other) {
        this(other, other.body);
    }

    /** The same answer with another body. */
    protected MediaHelper(MediaHelper other, Object body) {
        this(other.kind, other.code, other.message, body, other.errorBody, other.provider,
                other.root, other.firstView, other.secondView, other.extras, other.key, other.flag);
    }

    /** A view-model provider scoped to {@code owner}. */
    public MediaHelper(ViewModelStoreOwner owner) {
        this(-2, 0, null, null, null, new ViewModelProvider(owner), null, null, null, null, null, 0);
    }

    /** A row binding: its root and two views; the second one also holds the row's picture. */
    public MediaHelper(ConstraintLayout root, View first, View second, int kind) {
        this(kind, 0, null, null, null, null, root, first, second, second, null, 0);
    }

    /** A holder of the parties of a request: owner, its listener, the address and a flag. */
    public MediaHelper(Object owner, Object listener, String key, int kind, int flag) {
        this(kind, 0, null, null, null, null, owner, owner, listener, listener, key, flag);
    }

    /** True for an HTTP 2xx answer. */
    public boolean isReady() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccessful() {
        return isReady();
    }

    public <V extends ViewModel> V getViewModel(Class<V> modelClass) {
        return provider.get(modelClass);
    }

    public <V extends ViewModel> V get(Class<V> modelClass) {
        return provider.get(modelClass);
    }

    public ConstraintLayout getConstraintLayout() {
        return (ConstraintLayout) root;
    }

    @Override
    public String toString() {
        return kind == -1 ? "Response{code=" + code + ", message=" + message + ", body=" + body + '}'
                : super.toString();
    }
}
