package viewbinding;

/**
 * View binding type returned by the account screens (register, retrieve password).
 */
public interface ViewBindingBase extends androidx.viewbinding.ViewBinding {
}
