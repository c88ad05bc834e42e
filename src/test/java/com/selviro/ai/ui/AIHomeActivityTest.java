/*
 * Checks the gate in front of the AI home screen's tiles: with no connected earbud, or with one
 * the local backend refuses, a tap raises authDialog with a tip and starts no activity.
 * showAuthError is checked for how an error code chooses the dialog text. The voice assistant is
 * fed spoken audio until it starts the chat screen. Permissions, Bluetooth state and the backend
 * are set up before the activity is built, and the @After method closes the screens opened through
 * AiScreens.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selviro.sanshui.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.speech.SettingsHolder;
import backend.BackendServer;

import views.ViewFinder;

/** The AI home job: without a connected, licensed earbud the features don't open; behind the check the voice assistant takes commands. */
@RunWith(RobolectricTestRunner.class)
public class AIHomeActivityTest {

    @Test
    public void featureWithoutConnectedLicensedEarbudShowsConnectTip() {
        // With both permissions granted, a permission request can't be what stops the tap, leaving
        // the earbud state as the variable under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        ViewFinder.authManager.l("");
        AIHomeActivity home = Robolectric.buildActivity(AIHomeActivity.class).setup().get();
        // h() is already false before any tap, so the dialog below follows from that state.
        assertFalse(ViewFinder.authManager.h());
        home.binding.llAiChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded shows the dialog fragment was attached once the looper ran, and its content
        // field holds the text it shows.
        assertTrue(home.authDialog.isAdded());
        assertEquals(home.getString(R.string.connect_tip), home.authDialog.content);
        // No started activity and recording still false together show the tap neither opened the
        // feature nor began listening.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.recording);
    }

    @Test
    public void authorisationErrorsTellUsedLicenceApartFromOtherFailures() {
        AIHomeActivity home = Robolectric.buildActivity(AIHomeActivity.class).setup().get();
        // Code 102 gives the license_used text on its own, while any other code falls to auth_fail
        // plus "-code-message"; for code 7 with "x" that is auth_fail + "-7-x".
        AIHomeActivity.showAuthError(home, 102, "used");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.license_used), home.authDialog.content);
        // The first dialog is dismissed and the looper idled before the second call, so the
        // content read next belongs to the new dialog.
        home.authDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AIHomeActivity.showAuthError(home, 7, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.auth_fail) + "-7-x", home.authDialog.content);
    }

    @Test
    public void connectedUnlicensedEarbudIsOfferedAuthorisationNotTheFeature() throws Exception {
        BackendServer.local(); // its device authorisation always refuses
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        // The shadow adapter is made to report itself enabled with both A2DP and HEADSET connected
        // before the screen starts.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        ViewFinder.authManager.l("00:11:22:33:44:55");
        AIHomeActivity home = Robolectric.buildActivity(AIHomeActivity.class).setup().get();
        // Both tiles pass through the same check, and each tap must raise auth_tip, leave h()
        // false and open nothing.
        for (View tile : new View[]{home.binding.btMt, home.binding.llAiChat}) {
            tile.performClick();
            // The refusal arrives from the backend off the main thread, so the dialog is polled
            // for rather than expected after a single idle.
            AiScreens.await(() -> home.authDialog.isAdded());
            assertEquals(home.getString(R.string.auth_tip), home.authDialog.content);
            assertFalse(ViewFinder.authManager.h());
            assertNull(shadowOf(home).getNextStartedActivity());
            home.authDialog.dismiss();
            // Dismissing and then waiting 1.1 s lets the next tile's tap get past the one-second
            // throttle.
            AiScreens.later();
        }
    }

    @Test
    public void assistantHearsACommandAndOpensItsScreen() throws Exception {
        AiScreens.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        SettingsHolder.settings.isOverseasServer = true;
        // Opening through AiScreens lets quiet() destroy the screen, so its recorder hears no
        // audio spoken in a later test.
        AIHomeActivity home = AiScreens.open(AIHomeActivity.class, null);
        // speak installs a fresh source whose read count starts at zero, so the phrase is read
        // once and every later read is silence.
        AiScreens.speak("\u6253\u5f00\u804a\u5929"); // "open the chat"
        home.showVoiceDialog(false); // behind the authorisation check, as the voice tip opens it
        shadowOf(Looper.getMainLooper()).idle();
        // the command runs a second after the sentence ends
        Intent next = null;
        // Polls up to 100 times, sleeping 25 ms and advancing the looper 100 ms each round, so
        // about ten simulated seconds pass; the loop ends at the first started activity.
        for (int i = 0; i < 100 && (next = shadowOf(home).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The dialog's title must show what was heard, and the dialog must be gone with
        // AIChatActivity as the next started screen.
        assertEquals("\u6253\u5f00\u804a\u5929", String.valueOf(((TextView) home.aiModelDialog.binding.titleView).getText()));
        assertEquals(AIChatActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(home.aiModelDialog.isAdded());
    }

    @After
    public void quiet() {
        AiScreens.close();
    }
}
