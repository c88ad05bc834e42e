package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selviro.ai.data.response.ResponseCode;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.BackendServer;

/**
 * Sign-up: nothing is sent before the agreement is ticked, and a malformed account is refused; "Get code" has the
 * server send a code, with which the account is signed up (a wrong one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void needsAgreementAndAWellFormedAccount() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.binding.etAccount.setText("not-an-account");
        screen.binding.tvRegister.performClick();
        assertEquals(screen.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        assertNull(AiScreens.tip(screen.tipDialog));

        screen.binding.cbAgree.setChecked(true);
        screen.binding.tvRegister.performClick();
        assertEquals(screen.getString(screen.phoneLoginEnabled ? R.string.phone_or_email_format_error : R.string.email_format_error),
                AiScreens.tip(screen.tipDialog));
    }

    @Test
    public void getsACodeAndSignsUpWithIt() throws Exception {
        BackendServer server = BackendServer.local();
        String account = "ai" + System.nanoTime() + "@example.com";
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.binding.cbAgree.setChecked(true);
        screen.binding.etAccount.setText(account);
        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.get_vcode_success), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        String code = server.accounts.code(account, Accounts.REGISTER);

        screen.binding.etVcode.setText(code.equals("123456") ? "654321" : "123456");
        screen.binding.etPassword.setText("secret1");
        screen.binding.etPasswordConfirm.setText("secret1");
        screen.binding.tvRegister.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(ResponseCode.getCodeString(screen, Accounts.WRONG_CODE), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);

        screen.binding.etVcode.setText(code);
        screen.binding.tvRegister.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.register_success), AiScreens.tip(screen.tipDialog));
        assertTrue(server.accounts.code(account, Accounts.REGISTER) == null);
    }
}
