package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up: nothing is sent before the agreement is ticked, and a malformed account is refused. */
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
}
