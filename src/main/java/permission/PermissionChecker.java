package permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.permissions.PermissionResultCallback;

import app.ui.PermissionCallback;

/**
 * The picture screens' permission requests, over PictureSelector's PermissionChecker: the answer
 * goes to an app PermissionCallback.
 */
public final class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    /** Asks for the permissions; the fragment must be a picture selector screen. */
    public void requestPermissions(Fragment fragment, String[] permissions, final PermissionCallback callback) {
        com.luck.picture.lib.permissions.PermissionChecker.getInstance().requestPermissions(fragment, permissions,
                new PermissionResultCallback() {
                    @Override
                    public void onGranted() {
                        callback.onPermissionGranted();
                    }

                    @Override
                    public void onDenied() {
                        callback.onPermissionDenied();
                    }
                });
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return com.luck.picture.lib.permissions.PermissionChecker.isCheckSelfPermission(context, permissions);
    }
}
