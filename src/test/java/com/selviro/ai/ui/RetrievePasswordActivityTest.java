/*
 * Walks the password reset screen through two refusals and one success against the local backend.
 * Mismatched passwords give the inconsistency tip without any request. A code request for an
 * unknown account gives the NOT_FOUND message and leaves the get-code view enabled. For an account
 * signed up with an old password, the server's RESET code and matching passwords give the success
 * tip. The new password is then used to sign in on LoginActivity, which must finish.
 */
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

import account.UserSessionHolder;
import app.BackendAccounts;
import backend.Accounts;
import backend.BackendServer;

/**
 * Password reset: the passwords are checked before anything is sent; a code for an unknown account is refused;
 * with the code the server sent, the new password is set and signs in on the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @Test
    public void setsANewPasswordWithTheServersCode() throws Exception {
        BackendServer server = BackendServer.local();
        RetrievePasswordActivity screen = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        screen.binding.tvUserId.setText("nobody" + System.nanoTime() + "@example.com");
        screen.binding.tvVcode.setText("1234");
        screen.binding.tvPassword.setText("secret1");
        screen.binding.tvPasswordAgain.setText("secret2");
        screen.binding.tvRetrievePassword.performClick();
        // The passwords differ, secret1 against secret2, so this tip comes straight from the click
        // with no request, which is why no await comes before it.
        assertEquals(screen.getString(R.string.password_inconsistency), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        assertNull(AiScreens.tip(screen.tipDialog));

        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(ResponseCode.getCodeString(screen, Accounts.NOT_FOUND), AiScreens.tip(screen.tipDialog));
        // The get-code view is still enabled after the refused request, so a code can be asked for
        // again.
        assertTrue(screen.binding.tvGetVcode.isEnabled());
        screen.tipDialog.e(false, false);

        String account = "lin" + System.nanoTime() + "@example.com";
        BackendAccounts.signUp(account, "old");
        screen.binding.tvUserId.setText(account);
        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.get_vcode_success), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        // The code is read from the server's store under Accounts.RESET, and setting secret1 in
        // the second field makes the two passwords match.
        screen.binding.tvVcode.setText(server.accounts.code(account, Accounts.RESET));
        screen.binding.tvPasswordAgain.setText("secret1");
        screen.binding.tvRetrievePassword.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.modification_successful), AiScreens.tip(screen.tipDialog));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.cbUserAgreeCheck.setChecked(true);
        login.binding.tvUserId.setText(account);
        login.binding.tvPassword.setText("secret1");
        login.binding.tvLogin.performClick();
        // LoginActivity finishing is taken as a successful sign-in with the new password.
        AiScreens.await(login::isFinishing);
        assertTrue(login.isFinishing());
        // UserSessionHolder.instance is static, so its b and c fields are put back after the
        // sign-in rather than left for later tests.
        UserSessionHolder.instance.b = false;
        UserSessionHolder.instance.c = "";
    }
}
