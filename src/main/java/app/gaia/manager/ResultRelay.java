package app.gaia.manager;

import java.util.List;

import app.ai.callback.DispatchCallback;
import app.permission.PermissionRequest;
import app.ui.listener.DrawActionTask;

/**
 * Hands a permission answer back to the one who asked; kind 3 is the storage permission of the
 * drawing screen (target: the DispatchCallback of its tip, which holds the DrawActionTask): the
 * permission tip is closed and, when granted, the prompt is sent again.
 */
public final class ResultRelay implements PermissionRequest.Listener {
    public final int kind;
    public final Object target;

    public ResultRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(boolean allGranted, List<String> denied) {
        DrawActionTask task = (DrawActionTask) ((DispatchCallback) target).target;
        if (task.activity.permissionDialog.isAdded()) {
            task.activity.permissionDialog.dismissAllowingStateLoss();
        }
        if (allGranted) {
            task.onSingleClick();
        }
    }
}
