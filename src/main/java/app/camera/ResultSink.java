package app.camera;

import app.ui.PermissionCallback;

/**
 * Passes a permission request's outcome on (kind 18: the AI home's voice permission, from
 * TaggedHolder): granted to onGranted, denied to onDenied of the screen's callback.
 */
public final class ResultSink implements PermissionCallback {
    public final Object owner;
    public final int kind;
    public final app.ui.actions.PermissionCallback callback;

    public ResultSink(Object owner, int kind, app.ui.actions.PermissionCallback callback) {
        this.owner = owner;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted() {
        callback.onGranted();
    }

    @Override
    public void onPermissionDenied() {
        callback.onDenied();
    }
}
