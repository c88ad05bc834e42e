package androidx.lifecycle;

/**
 * The app build's short name for ViewModelProvider.Factory: h(Class) creates the view model.
 */
public interface y0_2 extends ViewModelProvider.Factory {
    w0_2 h(Class cls);

    @Override
    @SuppressWarnings("unchecked")
    default <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) h(modelClass);
    }
}
