package callback;

import android.app.Activity;

import app.dialog.ConfirmListener;

/**
 * Confirm action of a recording screen's leave prompt (kind 27, simultaneous interpretation):
 * confirming leaves the screen, whose stop and destroy handling end the recording.
 */
public final class ActionDispatcher implements ConfirmListener {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 27:
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
