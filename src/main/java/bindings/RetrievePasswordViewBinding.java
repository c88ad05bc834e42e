package bindings;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

/**
 * View binding of RetrievePasswordActivity (R.layout.activity_retrieve_password), written by hand: the activity finds the views and passes them here.
 */
public final class RetrievePasswordViewBinding implements q2.a_2 {
    public final ConstraintLayout rootView;
    public final CountdownView cvCodeCountdown;
    public final RegexEditText etCode;
    public final ClearEditText etForgetEmail;
    public final PasswordEditText etForgetPassword;
    public final PasswordEditText etSecondPassword;
    public final ShapeLinearLayout layoutForget;
    public final TitleBar titleBar;

    public RetrievePasswordViewBinding(ConstraintLayout rootView, CountdownView cvCodeCountdown, RegexEditText etCode, ClearEditText etForgetEmail, PasswordEditText etForgetPassword, PasswordEditText etSecondPassword, ShapeLinearLayout layoutForget, TitleBar titleBar) {
        this.rootView = rootView;
        this.cvCodeCountdown = cvCodeCountdown;
        this.etCode = etCode;
        this.etForgetEmail = etForgetEmail;
        this.etForgetPassword = etForgetPassword;
        this.etSecondPassword = etSecondPassword;
        this.layoutForget = layoutForget;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
