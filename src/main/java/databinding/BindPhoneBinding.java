/*
 * Holds the bind-phone screen's views: the back button, the country-code row and label, the phone
 * and code fields, and the change, get-code and not-bind texts. The constructor stores nine
 * arguments, then adds four aliases for the get-code text, the phone field, the country-code label
 * and the code field.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑定手机号页（AI 模块）的视图绑定，由 BindPhoneActivity 找到视图后构造
 */
public final class BindPhoneBinding implements binding.RootBinding {
    public final View rootView;
    public final ImageView ivBack;
    public final LinearLayout llPhoneCode;
    public final TextView tvChange;
    public final TextView tvGetVcode;
    public final TextView tvNotBind;
    public final TextView tvPhoneCode;
    public final EditText tvUserId;
    public final EditText tvVcode;

    // 其它代码里对同一视图的叫法
    public final TextView vcodeButton;
    /**
     * phoneInput is tvUserId and vcodeInput is tvVcode, both EditText, so text read through either
     * name comes from the same input.
     */
    public final EditText phoneInput;
    public final TextView countryCodeText;
    public final EditText vcodeInput;

    public BindPhoneBinding(View rootView, ImageView ivBack, LinearLayout llPhoneCode, TextView tvChange, TextView tvGetVcode, TextView tvNotBind, TextView tvPhoneCode, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llPhoneCode = llPhoneCode;
        this.tvChange = tvChange;
        this.tvGetVcode = tvGetVcode;
        this.tvNotBind = tvNotBind;
        this.tvPhoneCode = tvPhoneCode;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        this.vcodeButton = tvGetVcode;
        this.phoneInput = tvUserId;
        this.countryCodeText = tvPhoneCode;
        this.vcodeInput = tvVcode;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
