/*
 * Drives the account screen under Robolectric, with each test building UserInfoActivity after
 * putting state into the session holder, the device map or the local backend. The first test reads
 * the shown profile and confirms logout through the tip dialog. The second makes account deletion
 * fail, then presses OK on the failure tip and checks that the account survives. The third
 * registers a connected earbud and expects the payment screen, and the last two open the avatar
 * chooser and pick the camera or the album. The deletion test puts the session fields back at its
 * end, because the holder is one shared instance that later tests also see.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.luck.picture.lib.PictureOnlyCameraFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.utils.DoubleUtils;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.UserSessionHolder;
import app.BackendAccounts;
import app.device4.DeviceManager;
import backend.BackendServer;
import views.ViewFinder;

/**
 * The account page: shows the signed-in user; logging out asks first, then ends the session and leads to sign-in;
 * device activation, once the server refused the connected earbud, offers the payment for that earbud.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheUserAndLogsOutAfterConfirming() {
        // The user goes into the session holder before the activity is built, so it is already
        // there when the screen fills its views during setup.
        UserInfo user = new UserInfo();
        user.setNickName("Lin");
        user.setEmail("lin@example.com");
        UserSessionHolder.instance.C(user);
        UserSessionHolder.instance.b = true;
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Lin", screen.binding.tvNickname.getText().toString());
        // The nickname row is a layout whose first child is the label and whose second is the
        // value, so this checks both positions.
        assertEquals(screen.getString(R.string.nickname), ((TextView) screen.binding.llNickname.getChildAt(0)).getText().toString());
        assertEquals("Lin", ((TextView) screen.binding.llNickname.getChildAt(1)).getText().toString());
        assertEquals("lin@example.com", screen.binding.tvEmail.getText().toString());

        // Logout asks first: the click only opens the tip dialog, and the session is checked only
        // after OK.
        screen.binding.tvLogout.performClick();
        assertEquals(screen.getString(R.string.logout_tip), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // The main looper is drained so that any work that OK posted has run before the session
        // and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSessionHolder.instance.b);
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call would
        // see only an activity started after it.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void okOnTheFailedDeletionTipDeletesNothing() throws Exception {
        BackendServer.local();
        // The nanoTime suffix gives each run a new address, so the sign-up never meets one that an
        // earlier test or run already registered.
        String account = "lin" + System.nanoTime() + "@example.com";
        BackendAccounts.signUp(account, "secret1");
        UserInfo user = new UserInfo();
        user.setEmail(account);
        UserSessionHolder.instance.C(user);
        UserSessionHolder.instance.b = true;
        UserSessionHolder.instance.c = "token-7";   // no valid session: the server refuses the deletion
        global.AppGlobals.userSession.p("");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.binding.llDeleteAccount.performClick();
        assertEquals(screen.getString(R.string.delete_account_tip), AiScreens.tip(screen.tipDialog));
        screen.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // The deletion request answers asynchronously, so the test polls until a tip is shown
        // again before reading it.
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        assertEquals(screen.getString(R.string.delete_account_fail), AiScreens.tip(screen.tipDialog));
        // A real sign-in token is put in place before OK is pressed on the failure tip, so that if
        // OK retried the deletion it would now go through.
        UserSessionHolder.instance.c = BackendAccounts.signIn(account, "secret1");
        screen.tipDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        AiScreens.await(() -> AiScreens.tip(screen.tipDialog) != null);
        // OK on the failure tip leads to no further tip.
        assertNull(AiScreens.tip(screen.tipDialog));
        BackendAccounts.signIn(account, "secret1");   // the account is still there
        // These session fields are put back because the holder is shared with every later test.
        UserSessionHolder.instance.b = false;
        UserSessionHolder.instance.c = "";
    }

    @Test
    public void deviceActivationOffersPaymentForTheConnectedEarbud() throws Exception {
        BackendServer.local();
        String mac = "12:34:56:78:9A:BC";
        DeviceInfo earbud = new DeviceInfo();
        earbud.setMac(mac);
        earbud.setDeviceName("Buds 5002");
        earbud.setProductId(5002);
        // DeviceManager.devices is keyed by MAC, and this entry supplies the name that reaches the
        // payment intent as device_name.
        DeviceManager.devices.put(mac, earbud);
        // as the earbud app's home screen hands the connected earbud to the AI module
        FeatureAi.getInstance().setAuthType(1).setDeviceAuthInfo("39", "18", "licence").setDeviceId(mac);
        ViewFinder.authManager.l(mac);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AiScreens.later();
        screen.binding.clDeviceActivation.performClick();
        // The payment screen opens asynchronously, so the queue is polled with peek, which leaves
        // the intent in place for the read below.
        AiScreens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Buds 5002", pay.getStringExtra("device_name"));
        assertEquals(mac, pay.getStringExtra("device_mac"));
        // The bid and pid, given to setDeviceAuthInfo as the strings 39 and 18, arrive as int
        // extras; 0 is only the default that a missing extra would return.
        assertEquals(39, pay.getIntExtra("device_bid", 0));
        assertEquals(18, pay.getIntExtra("device_pid", 0));
        assertFalse(ViewFinder.authManager.h());
    }

    @Test
    public void takePhotoOpensTheCamera() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The permission is granted after setup but before the click, so the camera path finds it
        // already held.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The selector's last-request time is static, so a request from an earlier test could
        // otherwise make this one look like a double click.
        pictureSelectorReady();
        screen.binding.llAvatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar chooser is the dialog held in logoutDialogBuilder, and its tv_photo row picks
        // the camera.
        screen.logoutDialogBuilder.getDialog().findViewById(R.id.tv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera opens as a fragment inside this activity, not as a new activity, which is why
        // the fragment tag is found and the activity queue is empty.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(PictureOnlyCameraFragment.TAG));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void choosePhotoOpensTheAlbum() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        pictureSelectorReady();
        screen.binding.llAvatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.logoutDialogBuilder.getDialog().findViewById(R.id.tv_choose_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the camera, choosing from the album starts the selector's own activity.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picture selector drops a request that follows the last one within its double-click time. */
    private static void pictureSelectorReady() throws ReflectiveOperationException {
        // The static lastClickTime is set by reflection to now minus 600 ms, which puts the next
        // request just outside the double-click window.
        java.lang.reflect.Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - 600);
    }
}
