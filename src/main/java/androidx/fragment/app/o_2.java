package androidx.fragment.app;

/**
 * The app build's short name for {@link DialogFragment}: a thin subclass, with the app's name for
 * show().
 */
public class o_2 extends DialogFragment {

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** show 的短名 */
    public final void i(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** setCancelable 的短名 */
    public final void h(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** 关闭：allowStateLoss 为 true 时允许在状态保存后关闭 */
    public final void e(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
