package profile;

import app.ui.PermissionCallback;

/**
 * The answer to a permission request, handed to the task that asked (kind 0: a permission
 * callback such as TaggedTask).
 */
public final class AuthDeviceViewHolder {

    public final int kind;
    public final Object owner;

    public AuthDeviceViewHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onResult(boolean granted) {
        if (owner instanceof PermissionCallback) {
            if (granted) {
                ((PermissionCallback) owner).onPermissionGranted();
            } else {
                ((PermissionCallback) owner).onPermissionDenied();
            }
        }
    }
}
