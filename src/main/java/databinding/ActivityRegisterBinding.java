/*
 * Holds the registration screen's views: two password-preview check boxes, the agreement check
 * box, the account, password, confirmation and code fields, the country-code row and label, and
 * the get-code, register and to-login texts. The constructor stores thirteen arguments, then gives
 * seven of them a second name, so both names refer to one view.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selviro.ai.ui.customview.AgreementCheckBox;

/**
 * 注册页（AI 模块）的视图绑定，由 RegisterActivity 找到视图后构造
 */
public final class ActivityRegisterBinding implements viewbinding.ViewBindingBase {
    public final View rootView;
    public final CheckBox cbPasswordPreview;
    public final CheckBox cbPasswordPreviewAgain;
    public final AgreementCheckBox cbUserAgreeCheck;
    public final LinearLayout llPhoneCode;
    public final TextView tvGetVcode;
    /**
     * tvPassword, tvPasswordAgain, tvUserId and tvVcode are EditText fields even though they carry
     * a tv prefix; their aliases etPassword, etPasswordConfirm, etAccount and etVcode hold the
     * same objects.
     */
    public final EditText tvPassword;
    public final EditText tvPasswordAgain;
    public final TextView tvPhoneCode;
    public final TextView tvRegister;
    public final TextView tvToLogin;
    public final EditText tvUserId;
    public final EditText tvVcode;

    // 其它代码里对同一视图的叫法
    public final TextView vcodeButton;
    public final EditText etPassword;
    public final EditText etPasswordConfirm;
    public final EditText etAccount;
    public final EditText etVcode;
    /**
     * tvCountryCode is the label tvPhoneCode, not the row llPhoneCode, so click handling set on
     * the row does not go through this field.
     */
    public final TextView tvCountryCode;
    public final AgreementCheckBox cbAgree;

    public ActivityRegisterBinding(View rootView, CheckBox cbPasswordPreview, CheckBox cbPasswordPreviewAgain, AgreementCheckBox cbUserAgreeCheck, LinearLayout llPhoneCode, TextView tvGetVcode, EditText tvPassword, EditText tvPasswordAgain, TextView tvPhoneCode, TextView tvRegister, TextView tvToLogin, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.llPhoneCode = llPhoneCode;
        this.tvGetVcode = tvGetVcode;
        this.tvPassword = tvPassword;
        this.tvPasswordAgain = tvPasswordAgain;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRegister = tvRegister;
        this.tvToLogin = tvToLogin;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        this.vcodeButton = tvGetVcode;
        this.etPassword = tvPassword;
        this.etPasswordConfirm = tvPasswordAgain;
        this.etAccount = tvUserId;
        this.etVcode = tvVcode;
        this.tvCountryCode = tvPhoneCode;
        this.cbAgree = cbUserAgreeCheck;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
