/*
 * Groups the registration screen's views: two gender check boxes, an agreement check box, an email
 * field, a code field with its countdown view, two password fields, the layout named
 * layoutRegister and the title bar. All are final and set once by the constructor, and getRoot
 * returns the root ConstraintLayout.
 */
package databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.AgreementCheckBox;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

/**
 * View binding of RegisterActivity (R.layout.activity_register), written by hand: the activity finds the views and passes them here.
 */
public final class RegisterBinding implements binding.RootBinding {
    public final ConstraintLayout rootView;
    /**
     * cbFemale and cbMale are two separate AppCompatCheckBox instances; nothing in this class
     * links their checked states.
     */
    public final AppCompatCheckBox cbFemale;
    public final AppCompatCheckBox cbMale;
    public final AgreementCheckBox cbUserAgreeCheck;
    public final CountdownView cvCodeCountdown;
    public final RegexEditText etCode;
    public final ClearEditText etRegisterEmail;
    public final PasswordEditText etRegisterPassword;
    public final PasswordEditText etSecondPassword;
    public final ShapeLinearLayout layoutRegister;
    public final TitleBar titleBar;

    /**
     * etRegisterPassword and etSecondPassword share a type and sit next to each other in the
     * argument list, so passing them swapped still compiles. The same holds for cbFemale and
     * cbMale.
     */
    public RegisterBinding(ConstraintLayout rootView, AppCompatCheckBox cbFemale, AppCompatCheckBox cbMale, AgreementCheckBox cbUserAgreeCheck, CountdownView cvCodeCountdown, RegexEditText etCode, ClearEditText etRegisterEmail, PasswordEditText etRegisterPassword, PasswordEditText etSecondPassword, ShapeLinearLayout layoutRegister, TitleBar titleBar) {
        this.rootView = rootView;
        this.cbFemale = cbFemale;
        this.cbMale = cbMale;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.cvCodeCountdown = cvCodeCountdown;
        this.etCode = etCode;
        this.etRegisterEmail = etRegisterEmail;
        this.etRegisterPassword = etRegisterPassword;
        this.etSecondPassword = etSecondPassword;
        this.layoutRegister = layoutRegister;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
