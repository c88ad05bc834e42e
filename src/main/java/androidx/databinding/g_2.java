package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DataBindingUtil.inflate under its short name: inflates the layout into parent without attaching
 * and returns its binding.
 */
public final class g_2 {
    public static Object b0(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View root = inflater.inflate(layoutId, parent, false);
        return c_2.a.getDataBinder(root, layoutId);
    }
}
