/*
 * Exercises the profile screen against the test backend. Accounts are created and signed in
 * through BackendAccounts, and AppGlobals.userSession is filled before each screen is built. The
 * screen's dialogs are then driven by clicking their views. Results are read from tipsDialog's
 * message and icon, from the stored user_info string, and from the backend itself, either by
 * signing in again or by fetching the avatar address. Helpers sign in an account, read the stored
 * user, await and dismiss a tip, and run the two-step deletion. Several tests end with the same
 * two session calls for the tests after them.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.luck.picture.lib.PictureOnlyCameraFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.BackendAccounts;
import app.core.MultiTaskHolder;
import global.AppGlobals;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tools.ViewFinder;

/**
 * The profile screen shows the signed-in user; a deletion the server does not take (no valid session) keeps the
 * session; the signed-in user's account is deleted, after which it signs in no more. Nickname (an empty one is
 * refused), sex and a photo for the avatar are changed on the server, shown and kept in the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheUserAndDeletesTheAccount() throws Exception {
        // The account is "13" plus the first nine digits of System.nanoTime(), eleven digits in
        // all, e.g. nanoTime 123456789012345 gives 13123456789. This gives each run a new account
        // to sign up.
        String account = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setUserName(account);
        user.setNickName("Ann");
        // Sex "2" must be shown as gender_male. The nickname, not the user name, fills tvUserName,
        // and the user name fills tvPhoneNumber.
        user.setSex("2");
        MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
        AppGlobals.userSession.m(true);
        AppGlobals.userSession.p("token-7");
        AppGlobals.userSession.o(user);
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Ann", scr.binding.tvUserName.getText().toString());
        assertEquals(account, scr.binding.tvPhoneNumber.getText().toString());
        assertEquals(scr.getString(R.string.gender_male), scr.binding.tvSex.getText().toString());
        scr.binding.layoutEditPhone.performClick();
        assertEquals(EditPhoneActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        // The first deletion runs with the literal "token-7" as the session value, which the
        // server does not take. The tip therefore reports delete_failed and the session is still
        // in place.
        deleteAndAwait(scr);
        assertEquals(scr.getString(R.string.delete_failed), scr.tipsDialog.message);
        assertTrue(AppGlobals.userSession.h());
        // The failure tip is dismissed and the looper idled, so that the next deletion's result is
        // a newly added tip that the wait can detect.
        scr.tipsDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A token from a real sign-in replaces "token-7", so the same deletion steps now succeed.
        AppGlobals.userSession.p(BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345")));
        deleteAndAwait(scr);
        assertEquals(scr.getString(R.string.delete_successfully), scr.tipsDialog.message);
        // Confirming the success tip leads to LoginActivity, read from the next started intent.
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        // Once the account is deleted, signIn must throw IOException; if it returns, the test
        // fails.
        try {
            BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345"));
            fail("a deleted account signed in");
        } catch (IOException refused) {
            // the account is gone
        }
    }

    /** Signs up an e-mail account and signs it in, as the log-in screen keeps it. */
    static void signInAnAccount() throws IOException {
        // System.nanoTime() in the address makes each signed-up e-mail new. The password goes
        // through ViewFinder.encryptPassword both at sign-up and at sign-in, so the two match.
        String account = "ann" + System.nanoTime() + "@mail.com";
        BackendAccounts.signUp(account, ViewFinder.encryptPassword("abc12345"));
        UserInfo user = new UserInfo();
        user.setEmail(account);
        user.setNickName("Ann");
        // The sex starts as "1" so that the later stored "sex":"2" can only come from the picker
        // change.
        user.setSex("1");
        MultiTaskHolder.getInstance().writeBoolean("is_wechat", false);
        AppGlobals.userSession.m(true);
        AppGlobals.userSession.p(BackendAccounts.signIn(account, ViewFinder.encryptPassword("abc12345")));
        AppGlobals.userSession.o(user);
    }

    private static String stored() {
        // Returns the user kept under user_info, or an empty string when none is stored; callers
        // check its JSON text with contains.
        return MultiTaskHolder.getInstance().readString("user_info", "");
    }

    private static void ok(UserInfoActivity scr, String message) throws InterruptedException {
        // Waits until a tip fragment is added, checks its message and dismisses it. Idling
        // afterwards lets the removal finish, so the next wait sees a newly added tip rather than
        // this one.
        LoginActivityTest.await(() -> scr.tipsDialog.isAdded());
        assertEquals(message, scr.tipsDialog.message);
        scr.tipsDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nicknameAndSexAreChangedShownAndKept() throws Exception {
        signInAnAccount();
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        scr.binding.layoutEditName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with the name field left as it is must be refused with modification_failed,
        // before a non-empty name is tried.
        scr.nameDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        ok(scr, scr.getString(R.string.modification_failed));
        scr.binding.layoutEditName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) scr.nameDialog.getDialog().findViewById(R.id.tv_msg)).setText("Annie");
        scr.nameDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        ok(scr, scr.getString(R.string.modification_successful));
        assertEquals("Annie", scr.binding.tvUserName.getText().toString());

        scr.binding.layoutSex.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((OptionWheelLayout) scr.sexPickerDialog.getDialog().findViewById(R.id.wheel_option)).setDefaultPosition(1);
        scr.sexPickerDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        ok(scr, scr.getString(R.string.modification_successful));
        assertEquals(scr.getString(R.string.gender_male), scr.binding.tvSex.getText().toString());
        // The nickname is read again to show that the sex change did not overwrite it.
        assertEquals("Annie", scr.binding.tvUserName.getText().toString());
        assertTrue(stored().contains("\"nickName\":\"Annie\"") && stored().contains("\"sex\":\"2\""));
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatarAndTheAlbumOpensAfterTheStoragePrompt() throws Exception {
        signInAnAccount();
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Only the camera permission is granted. The photo choice can open the camera fragment,
        // while the album choice later meets storage_permission_prompt.
        shadowOf(scr.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FeedbackActivityTest.pictureSelectorReady();
        scr.binding.ivAvatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scr.avatarPicker.getDialog().findViewById(R.id.tv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(scr.getSupportFragmentManager().findFragmentByTag(PictureOnlyCameraFragment.TAG));
        // the camera's photo, as the picture selector answers it
        File photo = new File(scr.getCacheDir(), "photo.png");
        // The bitmap is compressed at quality 100 into the file so it has real bytes. Its length
        // is compared later with what the server serves back.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(scr, photo.getAbsolutePath()));
        // Calling the selector config's onResultCallListener directly delivers the list as the
        // camera's answer, which starts the avatar change.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        ok(scr, scr.getString(R.string.modification_successful));
        // The new icon address from the session must appear in the stored user and must serve
        // exactly photo.length() bytes.
        String url = AppGlobals.userSession.g().getIconUrl();
        assertTrue(stored().contains(url));
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(photo.length(), served.body().bytes().length);
        }

        FeedbackActivityTest.pictureSelectorReady();
        scr.binding.ivAvatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scr.avatarPicker.getDialog().findViewById(R.id.tv_choose_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without storage permission, the album choice first shows the prompt; only its
        // confirmation starts PictureSelectorSupporterActivity.
        assertEquals(scr.getString(R.string.storage_permission_prompt), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(scr).getNextStartedActivity().getComponent().getClassName());
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    @Test
    public void aRefusedOrFailedAvatarChangeShowsTheErrorIcon() throws Exception {
        signInAnAccount();
        AppGlobals.userSession.p("token-7");   // no valid session: the server refuses the change
        UserInfoActivity scr = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The callback is built by hand and given an address directly, so no upload takes place
        // and only the server's refusal of the change is exercised.
        new app.ui.callback.UserInfoCallback(scr, 4).onSuccess("http://127.0.0.1/upload/1/photo.png");
        LoginActivityTest.await(() -> scr.tipsDialog.isAdded());
        assertEquals(R.mipmap.ic_error, scr.tipsDialog.iconResId);
        ok(scr, scr.getString(R.string.modification_failed));
        new app.ui.callback.UserInfoCallback(scr, 4).onError();   // the upload failed
        LoginActivityTest.await(() -> scr.tipsDialog.isAdded());
        assertEquals(R.mipmap.ic_error, scr.tipsDialog.iconResId);
        ok(scr, scr.getString(R.string.modification_failed));
        AppGlobals.userSession.m(false);
        AppGlobals.userSession.p("");
    }

    /**
     * Runs the two-step deletion. layoutWriteOff shows the account_deletion_tip confirmation,
     * tv_ok confirms it, and the wait ends when the result tip is added. The result message is
     * left for the caller to check.
     */
    private static void deleteAndAwait(UserInfoActivity scr) throws InterruptedException {
        scr.binding.layoutWriteOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scr.getString(R.string.account_deletion_tip), scr.tipsDialog.message);
        scr.tipsDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityTest.await(() -> scr.tipsDialog.isAdded());
    }
}
