/*
 * Reuses the password-retrieval binding unchanged and adds only the q2.a_2 interface, so code that
 * expects q2.a_2 can take these views.
 */
package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.widget.ClearEditText;
import com.selviro.sanshui.widget.CountdownView;
import com.selviro.sanshui.widget.PasswordEditText;
import com.selviro.sanshui.widget.RegexEditText;

/**
 * View binding of RetrievePasswordActivity (R.layout.activity_retrieve_password): the earbud app's form of
 * databinding.RetrievePasswordBinding.
 */
public final class RetrievePasswordViewBinding extends databinding.RetrievePasswordBinding implements q2.a_2 {
    /**
     * The arguments go to the parent in the same order, so a caller must keep that order; two
     * PasswordEditText parameters sit side by side and swapping them would still compile.
     */
    public RetrievePasswordViewBinding(ConstraintLayout rootView, CountdownView cvCodeCountdown, RegexEditText etCode, ClearEditText etForgetEmail, PasswordEditText etForgetPassword, PasswordEditText etSecondPassword, ShapeLinearLayout layoutForget, TitleBar titleBar) {
        super(rootView, cvCodeCountdown, etCode, etForgetEmail, etForgetPassword, etSecondPassword, layoutForget, titleBar);
    }
}
