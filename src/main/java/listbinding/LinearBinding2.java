/*
 * Serves two roles, picked by the constructor. The view constructor fills root and two child views
 * for row bindings and leaves owner, payload and callback null. The other constructor fills those
 * three and leaves every view null, so getRoot returns null for it. onConfirm acts only for kind
 * 13; for any other kind it does nothing.
 */
package listbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.dialog.ConfirmListener;
import app.ui.listener.DialogCallback;

import com.blankj.utilcode.util.PermissionUtils;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.sanshui.R;

import java.util.List;

/**
 * Two-view row binding (kind 12 record part, kind 14 white-noise card) and, for kind 13, the confirm
 * listener of AIHomeActivity's permission prompt: confirming requests the listed permissions and
 * reports a grant to the waiting DialogCallback.
 */
public final class LinearBinding2 implements ViewBinding, ConfirmListener {
    public final View root;
    public final View firstView;
    public final View secondView;
    public final Object owner;
    public final Object payload;
    public final Object callback;
    public final int kind;
    public final int flags;

    public LinearBinding2(View root, View firstView, View secondView, int kind, int flags) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.owner = null;
        this.payload = null;
        this.callback = null;
        this.kind = kind;
        this.flags = flags;
    }

    public LinearBinding2(Object owner, Object payload, Object callback, int kind) {
        this.root = null;
        this.firstView = null;
        this.secondView = null;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
        this.kind = kind;
        this.flags = 0;
    }

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 13: {
                // These casts need a kind-13 instance built with an AIHomeActivity, a List<String>
                // of permission names and a DialogCallback. Any other types throw
                // ClassCastException when the user confirms.
                AIHomeActivity activity = (AIHomeActivity) owner;
                List<String> permissions = (List<String>) payload;
                DialogCallback dialogCallback = (DialogCallback) callback;
                // PermissionUtils requests the listed permissions. On grant, the waiting callback
                // hears onGranted. On denial, the activity shows the voice-assistant permission
                // hint instead, and the callback is not told.
                PermissionUtils.permission(permissions.toArray(new String[0])).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        dialogCallback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        AIHomeActivity.permissionHint(activity, activity.getString(R.string.voice_assistant_permission_prompt));
                    }
                }).request();
                break;
            }
            default:
                break;
        }
    }
}
