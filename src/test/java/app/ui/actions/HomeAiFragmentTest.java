/*
 * Drives the AI home tab inside a Robolectric host activity. The first test grants audio and
 * Bluetooth-connect permissions, marks the A2DP and headset profiles connected, and taps the chat
 * entry. It then polls until the tip dialog shows the authorisation text, with no activity
 * started. The second test opens the authorisation dialog directly and cancels it. It then shows
 * the connect tip and taps OK, expecting neither the permission dialog nor a new activity.
 */
package app.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.HomeAiBinding;
import backend.BackendServer;
import views.ViewFinder;

/** The AI home tab: with the earbud connected but not licensed, a feature asks the server, which refuses; authorisation is offered instead. */
@RunWith(RobolectricTestRunner.class)
public class HomeAiFragmentTest {

    @Test
    public void unlicensedEarbudGetsTheAuthorisationOfferNotTheFeature() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        BackendServer.local();
        ViewFinder.authManager.l("00:11:22:33:44:55");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAiFragment home = new HomeAiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ((HomeAiBinding) home.binding).llAiChat.performClick();
        // Polls at most 100 times, 50 ms apart, so it gives up after about 5 seconds. The sleep
        // lets work on other threads finish, and the main looper idle runs whatever they posted
        // back.
        for (int i = 0; i < 100 && !home.tipDialog.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails if the loop ran out before the dialog was added.
        assertTrue(home.tipDialog.isAdded());
        assertEquals(home.getString(R.string.auth_tip), home.tipDialog.message);
        assertFalse(ViewFinder.authManager.h());
        // No started activity means the tap did not open the feature screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void connectTipAfterARefusedAuthorisationOfferDoesNotOpenTheScanner() {
        BackendServer.local();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAiFragment home = new HomeAiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        HomeAiFragment.showAuthDialog(home);
        // Idling commits the dialog's pending fragment transaction; without it, getDialog() would
        // still be null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        home.tipDialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same tipDialog instance is reused, so its message now reads the connect tip instead
        // of the authorisation text.
        home.showConnectTip();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.connect_tip), home.tipDialog.message);
        home.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.permissionDialog.isAdded());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
