package androidx.lifecycle.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * {@link MediaHelper} under its other name: as an answer m() is isReady() and c the body; as a
 * provider g(cls) gives the view model.
 */
public class r0_2 extends MediaHelper {

    public final Object c;

    public r0_2(retrofit2.Response<?> response) {
        super(response);
        this.c = body;
    }

    public r0_2(ViewModelStoreOwner owner) {
        super(owner);
        this.c = null;
    }

    private r0_2(MediaHelper other) {
        super(other);
        this.c = body;
    }

    private r0_2(MediaHelper other, Object body) {
        super(other, body);
        this.c = body;
    }

    /** The same answer with another body. */
    public r0_2 with(Object body) {
        return new r0_2(this, body);
    }

    static r0_2 of(MediaHelper response) {
        return response instanceof r0_2 ? (r0_2) response : new r0_2(response);
    }

    public boolean m() {
        return isReady();
    }

    public <V extends ViewModel> V g(Class<V> modelClass) {
        return get(modelClass);
    }
}
