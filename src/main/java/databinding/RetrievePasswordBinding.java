/*
 * Holds the retrieve-password views for two layouts in one type. One constructor fills the account
 * field, the code field, two password fields and their preview check boxes. The other fills the
 * email field, the code field with its countdown, two password fields and the title bar. Any field
 * the chosen constructor does not receive stays null, so readers must use only the fields of the
 * constructor that built the binding. getRoot returns the root View either way.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

/**
 * 找回密码页的视图绑定：AI 模块（账号 + 验证码 + 新密码两次）和另一版耳机 App（邮箱 + 验证码 + 新密码两次）各用一个构造；耳机 App 的那一版用子类 bindings.RetrievePasswordViewBinding
 */
public class RetrievePasswordBinding implements viewbinding.ViewBindingBase {
    public final View rootView;
    public final CheckBox cbPasswordPreview;
    public final CheckBox cbPasswordPreviewAgain;
    public final LinearLayout llPhoneCode;
    public final TextView tvGetVcode;
    public final EditText tvPassword;
    public final EditText tvPasswordAgain;
    public final TextView tvPhoneCode;
    public final TextView tvRetrievePassword;
    public final EditText tvUserId;
    public final EditText tvVcode;
    public final CountdownView cvCodeCountdown;
    public final RegexEditText etCode;
    public final ClearEditText etForgetEmail;
    public final PasswordEditText etForgetPassword;
    public final PasswordEditText etSecondPassword;
    public final ShapeLinearLayout layoutForget;
    public final TitleBar titleBar;

    // 其它代码里对同一视图的叫法
    public final TextView vcodeButton;
    public final TextView tvCountryCode;

    /**
     * First-layout constructor: vcodeButton and tvCountryCode get the same objects as tvGetVcode
     * and tvPhoneCode, so a change made through either name shows on one view.
     */
    public RetrievePasswordBinding(View rootView, CheckBox cbPasswordPreview, CheckBox cbPasswordPreviewAgain, LinearLayout llPhoneCode, TextView tvGetVcode, EditText tvPassword, EditText tvPasswordAgain, TextView tvPhoneCode, TextView tvRetrievePassword, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.llPhoneCode = llPhoneCode;
        this.tvGetVcode = tvGetVcode;
        this.tvPassword = tvPassword;
        this.tvPasswordAgain = tvPasswordAgain;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRetrievePassword = tvRetrievePassword;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        // Every second-layout field, titleBar included, is null on this path, so calling a method
        // on any of them throws NullPointerException.
        this.cvCodeCountdown = null;
        this.etCode = null;
        this.etForgetEmail = null;
        this.etForgetPassword = null;
        this.etSecondPassword = null;
        this.layoutForget = null;
        this.titleBar = null;
        this.vcodeButton = tvGetVcode;
        this.tvCountryCode = tvPhoneCode;
    }

    /**
     * Second-layout constructor, the mirror of the first: every first-layout field and both
     * aliases are null here. For example, binding.vcodeButton.setEnabled(false) throws
     * NullPointerException on this path.
     */
    public RetrievePasswordBinding(View rootView, CountdownView cvCodeCountdown, RegexEditText etCode, ClearEditText etForgetEmail, PasswordEditText etForgetPassword, PasswordEditText etSecondPassword, ShapeLinearLayout layoutForget, TitleBar titleBar) {
        this.rootView = rootView;
        this.cbPasswordPreview = null;
        this.cbPasswordPreviewAgain = null;
        this.llPhoneCode = null;
        this.tvGetVcode = null;
        this.tvPassword = null;
        this.tvPasswordAgain = null;
        this.tvPhoneCode = null;
        this.tvRetrievePassword = null;
        this.tvUserId = null;
        this.tvVcode = null;
        this.cvCodeCountdown = cvCodeCountdown;
        this.etCode = etCode;
        this.etForgetEmail = etForgetEmail;
        this.etForgetPassword = etForgetPassword;
        this.etSecondPassword = etSecondPassword;
        this.layoutForget = layoutForget;
        this.titleBar = titleBar;
        this.vcodeButton = null;
        this.tvCountryCode = null;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
