package androidx.activity.result;

/** ActivityResultCallback under the build's short name: b(result) is onActivityResult(result). */
public interface a_2 extends ActivityResultCallback<Object> {
    void b(Object result);

    @Override
    default void onActivityResult(Object result) {
        b(result);
    }
}
