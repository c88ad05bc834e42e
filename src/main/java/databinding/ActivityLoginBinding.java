/*
 * Gathers the login screen's views into final fields that the constructor fills once: the email
 * and password fields, the agreement check box, the login and register buttons, the title bar, and
 * the forget and guest texts. The class only stores references and does not inflate or look
 * anything up. It keeps each argument exactly as given, including null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.AgreementCheckBox;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.PasswordEditText;

/**
 * View binding of LoginActivity (R.layout.activity_login), written by hand: the activity finds the views and passes them here.
 */
public final class ActivityLoginBinding implements binding.ViewBinding {
    public final ConstraintLayout rootView;
    public final AgreementCheckBox cbUserAgreeCheck;
    public final ClearEditText etLoginEmail;
    public final PasswordEditText etLoginPassword;
    public final ImageView ivWechat;
    public final ShapeLinearLayout layoutLogin;
    public final ShapeLinearLayout layoutRegister;
    public final TitleBar titleBar;
    public final TextView tvForget;
    public final TextView tvGuest;

    public ActivityLoginBinding(ConstraintLayout rootView, AgreementCheckBox cbUserAgreeCheck, ClearEditText etLoginEmail, PasswordEditText etLoginPassword, ImageView ivWechat, ShapeLinearLayout layoutLogin, ShapeLinearLayout layoutRegister, TitleBar titleBar, TextView tvForget, TextView tvGuest) {
        this.rootView = rootView;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.etLoginEmail = etLoginEmail;
        this.etLoginPassword = etLoginPassword;
        this.ivWechat = ivWechat;
        this.layoutLogin = layoutLogin;
        this.layoutRegister = layoutRegister;
        this.titleBar = titleBar;
        this.tvForget = tvForget;
        this.tvGuest = tvGuest;
    }

    /**
     * getRoot returns the ConstraintLayout type itself, so callers can use ConstraintLayout
     * methods on the root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
