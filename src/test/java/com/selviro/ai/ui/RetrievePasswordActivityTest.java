package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Password reset: the account and both passwords are checked before anything is sent; a failed code request says so. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @Test
    public void checksInputAndReportsAFailedCodeRequest() throws Exception {
        RetrievePasswordActivity screen = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        screen.binding.tvUserId.setText("user@example.com");
        screen.binding.tvVcode.setText("1234");
        screen.binding.tvPassword.setText("secret1");
        screen.binding.tvPasswordAgain.setText("secret2");
        screen.binding.tvRetrievePassword.performClick();
        assertEquals(screen.getString(R.string.password_inconsistency), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.e(false, false);
        assertNull(AiScreens.tip(screen.tipDialog));

        screen.binding.tvGetVcode.performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.get_vcode_failed), AiScreens.tip(screen.tipDialog));
        assertTrue(screen.binding.tvGetVcode.isEnabled());
    }
}
