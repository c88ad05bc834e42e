package androidx.lifecycle.viewmodel;

/** The project's call under its other name; the same object as {@link Call}. */
public interface c_2<T> extends Call<T> {
}
