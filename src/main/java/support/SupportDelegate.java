package support;

/**
 * The object a compat helper forwards its work to.
 */
public interface SupportDelegate {
}
