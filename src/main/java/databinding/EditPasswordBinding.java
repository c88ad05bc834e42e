/*
 * Holds the views of a password-change screen in public final fields, so screen code can reach
 * them without looking them up again. Two constructors serve two different layouts. The first
 * fills the phone, code and two-password views; the second fills the old and new password views,
 * the title bar and the completion layout. Each constructor sets every field of the other group to
 * null. Alias fields hold the same widget objects as the primary fields, so a change made through
 * either name shows on one view.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.PasswordEditText;

/**
 * 修改密码页的视图绑定：AI 模块（手机号/邮箱 + 验证码 + 新密码两次）和耳机 App（旧密码 + 新密码）各用一个构造
 */
public final class EditPasswordBinding implements q2.a_2 {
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
    /**
     * Set only by the second constructor and null after the first one, so code that reads it must
     * know which layout built the binding.
     */
    public final PasswordEditText etNewPassword;
    public final PasswordEditText etOldPassword;
    public final ShapeLinearLayout layoutComplete;
    public final TitleBar titleBar;

    // 其它代码里对同一视图的叫法
    public final TextView sendCodeButton;
    /**
     * vcodeButton, like sendCodeButton and btnSendCode, is the same TextView as tvGetVcode under
     * the first constructor, so binding.vcodeButton == binding.tvGetVcode holds; all of them are
     * null under the second constructor.
     */
    public final TextView vcodeButton;
    public final TextView btnSendCode;
    public final EditText passwordInput;
    public final EditText etPassword;
    public final EditText confirmPasswordInput;
    public final EditText etConfirmPassword;
    public final EditText etAccount;
    public final TextView tvAreaCode;
    public final TextView tvCountryCode;
    public final EditText etVcode;

    /**
     * Every field is final, so each constructor must assign all of them; a new field needs an
     * assignment in both constructors or the class will not compile.
     */
    public EditPasswordBinding(View rootView, CheckBox cbPasswordPreview, CheckBox cbPasswordPreviewAgain, LinearLayout llPhoneCode, TextView tvGetVcode, EditText tvPassword, EditText tvPasswordAgain, TextView tvPhoneCode, TextView tvRetrievePassword, EditText tvUserId, EditText tvVcode) {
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
        this.etNewPassword = null;
        this.etOldPassword = null;
        this.layoutComplete = null;
        this.titleBar = null;
        this.sendCodeButton = tvGetVcode;
        this.vcodeButton = tvGetVcode;
        this.btnSendCode = tvGetVcode;
        this.passwordInput = tvPassword;
        this.etPassword = tvPassword;
        this.confirmPasswordInput = tvPasswordAgain;
        this.etConfirmPassword = tvPasswordAgain;
        this.etAccount = tvUserId;
        this.tvAreaCode = tvPhoneCode;
        this.tvCountryCode = tvPhoneCode;
        this.etVcode = tvVcode;
    }

    /**
     * Used for the layout with old and new password fields; afterwards every phone, code and alias
     * field is null.
     */
    public EditPasswordBinding(View rootView, PasswordEditText etNewPassword, PasswordEditText etOldPassword, ShapeLinearLayout layoutComplete, TitleBar titleBar) {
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
        this.etNewPassword = etNewPassword;
        this.etOldPassword = etOldPassword;
        this.layoutComplete = layoutComplete;
        this.titleBar = titleBar;
        this.sendCodeButton = null;
        this.vcodeButton = null;
        this.btnSendCode = null;
        this.passwordInput = null;
        this.etPassword = null;
        this.confirmPasswordInput = null;
        this.etConfirmPassword = null;
        this.etAccount = null;
        this.tvAreaCode = null;
        this.tvCountryCode = null;
        this.etVcode = null;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
