package androidx.databinding;

/**
 * Holder of the app's data-binder mapper (DataBindingUtil's mapper, short name).
 */
public final class c_2 {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();
}
