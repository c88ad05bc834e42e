package androidx.lifecycle;

/** LifecycleRegistry under the build's short name; e(event) is handleLifecycleEvent. */
public class w_2 extends LifecycleRegistry {

    public w_2(LifecycleOwner provider) {
        super(provider);
    }

    public void e(n_2 event) {
        handleLifecycleEvent(event.a());
    }
}
