package viewbinding;

/** A view binding of the app: getRoot() gives the bound layout's root view. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
