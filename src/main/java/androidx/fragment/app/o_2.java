package androidx.fragment.app;

/**
 * The app build's short name for {@link DialogFragment}: a thin subclass, with the app's name for
 * show().
 */
public class o_2 extends DialogFragment {

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
