package result;

/**
 * Answer of a yes/no question (a permission or confirm prompt).
 */
public interface BooleanCallback {
    void onConfirm(boolean confirmed);
}
