/*
 * Stores the common dialog's views in final fields that the constructor sets once. Only the root
 * and the header container are typed as ConstraintLayout; the rest are plain View, so callers need
 * a cast for any method beyond View's.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_common: icon, warning sign, header, cancel, message, title, ok and the
 * two divider lines.
 */
public final class CommonDialogViews implements ViewBinding {

    public final ConstraintLayout root;
    public final View ivMsgIcon;
    public final View ivWarning;
    public final ConstraintLayout msgHeaderContainer;
    public final View tvCancel;
    public final View tvMsg;
    public final View tvMsgTitle;
    public final View tvOk;
    public final View viewHeightLine;
    public final View viewWidthLine;

    public CommonDialogViews(ConstraintLayout root, View ivMsgIcon, View ivWarning, ConstraintLayout msgHeaderContainer,
                             View tvCancel, View tvMsg, View tvMsgTitle, View tvOk, View viewHeightLine, View viewWidthLine) {
        this.root = root;
        this.ivMsgIcon = ivMsgIcon;
        this.ivWarning = ivWarning;
        this.msgHeaderContainer = msgHeaderContainer;
        this.tvCancel = tvCancel;
        this.tvMsg = tvMsg;
        this.tvMsgTitle = tvMsgTitle;
        this.tvOk = tvOk;
        this.viewHeightLine = viewHeightLine;
        this.viewWidthLine = viewWidthLine;
    }

    /**
     * getRoot is final and returns the root field, which meets the androidx ViewBinding contract
     * for the top view of the layout.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
