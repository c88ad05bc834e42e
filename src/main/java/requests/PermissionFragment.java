package requests;

import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;

import profile.AuthDeviceViewHolder;

/**
 * Headless fragment that asks the system for permissions and reports whether all were granted.
 * When shown as a dialog it is the explanation before the request; dismissDialog closes it.
 */
public class PermissionFragment extends DialogFragment {

    public static final String TAG = "PermissionFragment";
    public static final int REQUEST_CODE = 0x2F1;

    public AuthDeviceViewHolder resultCallback;

    public void requestPermissions(String[] permissions) {
        if (isAdded()) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (resultCallback != null) {
            resultCallback.onResult(all);
        }
        dismissDialog();
    }
}
