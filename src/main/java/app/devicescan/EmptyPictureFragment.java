/*
 * Runs a camera-only capture screen with an empty layout. On first creation it opens the system
 * camera at once under scoped storage. Otherwise it first asks for external-storage write
 * permission through a MultiTaskCallback whose host is this fragment and whose data is the
 * requested permission array. A captured item is either dispatched as the result or the fragment
 * exits, and a cancelled camera also exits.
 */
package app.devicescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.sanshui.R;

import helper.SystemUtils;

import permission.PermissionChecker;

import pictureui.PictureBaseFragment;

import support.SelectorUtils;

import text.StringUtils;

public class EmptyPictureFragment extends PictureBaseFragment {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCameraResult(LocalMedia media) {
        // confirmSelect returning 0 counts as accepted and the result is dispatched; any other
        // return code closes the fragment without dispatching.
        if (confirmSelect(media, false) == 0) {
            dispatchResult();
        } else {
            exitFragment();
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.ps_empty;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Backing out of the camera closes the fragment.
        if (resultCode == Activity.RESULT_CANCELED) {
            exitFragment();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A non-null bundle means the fragment is being restored, so the camera is launched and
        // permission is requested only on first creation.
        if (bundle == null) {
            if (SystemUtils.isScopedStorage()) {
                openSystemCamera();
            } else {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                // Kind 0 with this fragment as host and the permission array as data; a grant
                // calls handlePermissionsGranted with that array, and a denial still calls
                // openSystemCamera.
                MultiTaskCallback multiTaskCallback = new MultiTaskCallback(this, 0, permissions);
                PermissionChecker.getInstance().requestPermissions(this, permissions, multiTaskCallback);
            }
        }
    }

    @Override
    public final void onPermissionResult(String[] permissions) {
        dismissPermissionTip();
        boolean hasCamera = PermissionChecker.hasPermissions(getContext(), new String[]{"android.permission.CAMERA"});
        // Under scoped storage only the camera permission decides; otherwise only write-storage
        // permission decides, and hasCamera goes unused on that branch.
        if (!SystemUtils.isScopedStorage()
                ? PermissionChecker.hasPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                : hasCamera) {
            openSystemCamera();
        } else {
            // When both permissions are missing only the camera message appears; the storage
            // message shows only when the camera permission is held.
            if (!PermissionChecker.hasPermissions(getContext(), new String[]{"android.permission.CAMERA"})) {
                SelectorUtils.showToast(getContext(), getString(R.string.ps_camera));
            } else if (!PermissionChecker.hasPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                SelectorUtils.showToast(getContext(), getString(R.string.ps_jurisdiction));
            }
            exitFragment();
        }
        // Reset to an empty array on both branches, whether the camera opened or the fragment
        // exited.
        StringUtils.pendingPermissions = new String[0];
    }
}
