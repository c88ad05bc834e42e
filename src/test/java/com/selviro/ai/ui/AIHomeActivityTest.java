package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import views.ViewFinder;

/** The AI home job: without a connected, licensed earbud the features don't open; the user is told to connect. */
@RunWith(RobolectricTestRunner.class)
public class AIHomeActivityTest {

    @Test
    public void featureWithoutConnectedLicensedEarbudShowsConnectTip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        ViewFinder.authManager.l("");
        AIHomeActivity home = Robolectric.buildActivity(AIHomeActivity.class).setup().get();
        assertFalse(ViewFinder.authManager.h());
        home.binding.llAiChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.authDialog.isAdded());
        assertEquals(home.getString(R.string.connect_tip), home.authDialog.content);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.recording);
    }

    @Test
    public void authorisationErrorsTellUsedLicenceApartFromOtherFailures() {
        AIHomeActivity home = Robolectric.buildActivity(AIHomeActivity.class).setup().get();
        AIHomeActivity.showAuthError(home, 102, "used");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.license_used), home.authDialog.content);
        home.authDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AIHomeActivity.showAuthError(home, 7, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.auth_fail) + "-7-x", home.authDialog.content);
    }
}
