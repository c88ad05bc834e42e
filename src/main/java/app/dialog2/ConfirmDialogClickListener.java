/*
 * Routes the two CommonDialog buttons to the dialog's ConfirmListener. Action 0 (tv_ok) calls
 * onConfirm, and any other value (tv_cancel) calls onEmpty, whose default forwards to onCancel.
 * The dialog is dismissed before the listener is read, and a null listener just dismisses.
 */
package app.dialog2;

import android.view.View;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final int action;
    public final CommonDialog dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CommonDialog commonDialog = this.dialog;
        // Only 0 is special; 1 and anything else take the cancel path.
        switch (action) {
            case 0:
                int okFlag = CommonDialog.DEFAULT_FLAG;
                commonDialog.dismiss();
                ConfirmListener confirmListener = commonDialog.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    return;
                }
                return;
            default:
                int cancelFlag = CommonDialog.DEFAULT_FLAG;
                commonDialog.dismiss();
                ConfirmListener cancelListener = commonDialog.listener;
                if (cancelListener != null) {
                    cancelListener.onEmpty();
                    return;
                }
                return;
        }
    }

    public ConfirmDialogClickListener(CommonDialog commonDialog, int action) {
        this.action = action;
        this.dialog = commonDialog;
    }
}
