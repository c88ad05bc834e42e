/*
 * Every field is read once in onCreateDialog, so a change made after creation shows only when the
 * dialog is created again. The OK and cancel buttons get click listeners of variants 0 and 1,
 * bound to this fragment. Whatever those listeners call on listener reaches the relay, which
 * passes it on to the caller's listeners. The short-named methods h, i and e wrap setCancelable,
 * show and dismiss.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selviro.sanshui.R;

import views.ViewFinder;

/**
 * 提示对话框：标题（或图标）、内容、确定和可选的取消按钮。字段在显示前设置，onCreateDialog 时读取。
 * 确定先关闭对话框，再依次回调调用方的 listener、confirmListener 和 callback 的 onConfirm；
 * 取消关闭后回调 listener 和 confirmListener 的 onEmpty。
 */
public class TipDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;

    public String title = "";
    /** 内容；message 为空时用 content */
    public String message;
    public String content;
    /** 确定按钮文字，空时用默认的“确定” */
    public String confirmText;
    /** 非 0 时显示图标代替标题 */
    public int iconRes;
    /** With no iconRes, shows the warning icon in place of the title. */
    public boolean showWarningIcon;
    public boolean showCancel = true;
    /** 点对话框外部是否关闭 */
    public boolean cancelable = true;
    /** 0 半透明遮罩，其它值不加遮罩 */
    public int style;
    /** 0 提示（内容居中），其它值为说明文字（内容靠左） */
    public int type;
    /** 0 标题可见，其它值只显示内容 */
    public int mode;

    public ConfirmListener listener;
    public ConfirmListener confirmListener;
    public ConfirmListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_tip, null, false);
        ImageView icon = (ImageView) ViewFinder.findRequiredView(root, R.id.iv_msg_icon);
        TextView tvTitle = (TextView) ViewFinder.findRequiredView(root, R.id.tv_msg_title);
        TextView tvMsg = (TextView) ViewFinder.findRequiredView(root, R.id.tv_msg);
        TextView tvOk = (TextView) ViewFinder.findRequiredView(root, R.id.tv_ok);
        TextView tvCancel = (TextView) ViewFinder.findRequiredView(root, R.id.tv_cancel);

        tvTitle.setText(title == null ? "" : title);
        // A non-null message wins even when it is empty; content is used only when message is
        // null, and an empty string when both are null.
        tvMsg.setText(message != null ? message : (content == null ? "" : content));
        tvMsg.setGravity(type == 0 ? Gravity.CENTER : Gravity.START);
        if (confirmText != null && !confirmText.isEmpty()) {
            tvOk.setText(confirmText);
        }
        // An explicit iconRes wins, and otherwise showWarningIcon picks the failure icon. For
        // example, iconRes 0 with showWarningIcon true shows ai_ic_failed and hides the title
        // whatever mode is.
        int iconId = iconRes != 0 ? iconRes : (showWarningIcon ? R.drawable.ai_ic_failed : 0);
        if (iconId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconId);
            tvTitle.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            tvTitle.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        }
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // This check stops a second creation from storing the relay as the user listener, which
        // would make the relay call itself. A listener the caller sets after a show is picked up
        // again here.
        if (listener != relay) {
            userListener = listener;
            listener = relay;
        }
        tvOk.setOnClickListener(new ConfirmDialogClickListener(this, 0));
        tvCancel.setOnClickListener(new ConfirmDialogClickListener(this, 1));

        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(root).create();
        // cancelable only covers taps outside the dialog; the back key is governed separately by
        // setCancelable through h or setDialogCancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setDimAmount(style == 0 ? 0.4f : 0f);
        return dialog;
    }

    /** 调用方设置的 listener；显示时 listener 换成 relay，由 relay 依次通知各个监听 */
    private ConfirmListener userListener;
    /**
     * Null entries are skipped, and a cancel never reaches callback.
     */
    private final ConfirmListener relay = new ConfirmListener() {
        @Override
        public void onConfirm() {
            if (userListener != null) {
                userListener.onConfirm();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (callback != null) {
                callback.onConfirm();
            }
        }

        @Override
        public void onEmpty() {
            if (userListener != null) {
                userListener.onEmpty();
            }
            if (confirmListener != null) {
                confirmListener.onEmpty();
            }
        }
    };

    public final void setDialogCancelable(boolean value) {
        setCancelable(value);
    }

    /** setCancelable 的短名 */
    public final void h(boolean value) {
        setCancelable(value);
    }

    /** show 的短名 */
    public final void i(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** 关闭：allowStateLoss 为 true 时允许在状态保存后关闭 */
    public final void e(boolean allowStateLoss, boolean fromOnDismiss) {
        // A plain dismiss fails once the activity state has been saved, which is why
        // allowStateLoss picks dismissAllowingStateLoss instead.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
