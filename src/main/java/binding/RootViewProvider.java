package binding;

/** Something that hands out a root view, as a view binding does (getRoot()). */
public interface RootViewProvider extends androidx.viewbinding.ViewBinding {
}
