/*
 * Holds a login screen's views: account and password inputs, a password preview CheckBox, an
 * AgreementCheckBox, an area-code row and a row named llWechat, and the login, register and
 * forgot-password texts. tvCountryCode is not a separate view but a second reference to
 * tvPhoneCode.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.selviro.ai.ui.customview.AgreementCheckBox;

/**
 * View binding of R.layout.ai_activity_login, written by hand: the screen finds the views and passes them here.
 * Some views are also held under the other names that listeners read them by.
 */
public final class LoginBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox cbPasswordPreview;
    public final AgreementCheckBox cbUserAgreeCheck;
    public final LinearLayout llPhoneCode;
    public final LinearLayout llWechat;
    public final TextView tvForgetPassword;
    public final TextView tvLogin;
    public final EditText tvPassword;
    public final TextView tvPhoneCode;
    public final TextView tvRegister;
    public final EditText tvUserId;
    public final TextView tvCountryCode;

    /**
     * Eleven arguments fill twelve fields. tvCountryCode is set from tvPhoneCode, so setting text
     * through either name changes the one area-code TextView.
     */
    public LoginBinding(ConstraintLayout rootView, CheckBox cbPasswordPreview, AgreementCheckBox cbUserAgreeCheck, LinearLayout llPhoneCode, LinearLayout llWechat, TextView tvForgetPassword, TextView tvLogin, EditText tvPassword, TextView tvPhoneCode, TextView tvRegister, EditText tvUserId) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.llPhoneCode = llPhoneCode;
        this.llWechat = llWechat;
        this.tvForgetPassword = tvForgetPassword;
        this.tvLogin = tvLogin;
        this.tvPassword = tvPassword;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRegister = tvRegister;
        this.tvUserId = tvUserId;
        this.tvCountryCode = tvPhoneCode;
    }

    /**
     * getRoot is declared to return View although rootView is a ConstraintLayout, so callers must
     * cast to use layout methods.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
