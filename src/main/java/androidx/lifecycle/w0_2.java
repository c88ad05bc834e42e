package androidx.lifecycle;

/** ViewModel under the build's short name. */
public abstract class w0_2 extends ViewModel {
    /** onCleared under its short name: subclasses put their clean-up in b(). */
    protected void b() {
    }

    @Override
    protected void onCleared() {
        b();
    }
}
