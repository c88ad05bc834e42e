package support;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.utils.ToastUtils;

/**
 * Helpers of the picture selector's screens: a short message, and putting a selector screen over
 * the activity's content.
 */
public final class SelectorUtils {

    private SelectorUtils() {
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    /** Adds the fragment over the activity's content under tag, on the back stack. */
    public static void addFragment(FragmentManager fragmentManager, String tag, Fragment fragment) {
        fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
