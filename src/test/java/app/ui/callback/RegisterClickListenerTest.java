/*
 * Fills the register form once per case and taps the register button, checking that the tip dialog
 * shows the message expected for the one bad field.
 */
package app.ui.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register screen's input rules: code length, password form, both passwords alike. */
@RunWith(RobolectricTestRunner.class)
public class RegisterClickListenerTest {

    @Test
    public void eachBadFieldGetsItsOwnMessage() {
        // Each row holds email, code, password, repeated password and the name of the expected
        // string. Rows 2 and 3 use the passwords 1abcdefg and abc12, and both are expected to fail
        // the format check.
        String[][] cases = {
                {"13800138000", "12", "abc12345", "abc12345", "vcode_error"},
                {"user@mail.com", "1234", "1abcdefg", "1abcdefg", "password_format_error"},
                {"user@mail.com", "1234", "abc12", "abc12", "password_format_error"},
                {"user@mail.com", "1234", "abc12345", "abc123456", "password_inconformity"},
        };
        for (String[] c : cases) {
            // A new activity per row keeps one row's dialog from carrying into the next.
            RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            reg.binding.cbUserAgreeCheck.setChecked(true);
            reg.binding.etRegisterEmail.setText(c[0]);
            reg.binding.etCode.setText(c[1]);
            reg.binding.etRegisterPassword.setText(c[2]);
            reg.binding.etSecondPassword.setText(c[3]);
            reg.binding.layoutRegister.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getIdentifier resolves the string by name at run time and returns 0 for an unknown
            // name, which makes getString throw.
            int id = reg.getResources().getIdentifier(c[4], "string", reg.getPackageName());
            assertEquals(c[0] + "/" + c[2], reg.getString(id), reg.tipDialog.message);
        }
    }
}
