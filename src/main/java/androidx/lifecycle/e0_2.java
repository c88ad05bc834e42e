package androidx.lifecycle;

/** Observer under the build's short name: k(value) is onChanged(value). */
public interface e0_2 extends Observer<Object> {

    void k(Object value);

    @Override
    default void onChanged(Object value) {
        k(value);
    }
}
