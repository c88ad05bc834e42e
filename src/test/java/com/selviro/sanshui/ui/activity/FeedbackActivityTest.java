/*
 * Covers the feedback form. tip reads the message of permissionDialog, presses OK and drains the
 * looper, so every check both reads a tip and dismisses it. Submission checks content, then
 * contact, then the contact's format, and only then sends; the local server's feedback list
 * records what was sent. The picture slots follow selectedImagePaths, with one more slot visible
 * than there are pictures. Picked photos arrive through the selector's result listener, are
 * uploaded into imageUrls and are sent as a comma-joined list, and a base URL with nothing
 * listening makes one send fail before a retry succeeds.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

/**
 * The feedback form: it checks content and contact before sending, the server keeps what is sent, and it keeps up to
 * three picture slots; picked photos are uploaded and sent with the text; a failed send shows the error icon.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static String tip(FeedbackActivity form) {
        // The looper is drained first so that the dialog is shown before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = form.permissionDialog.getDialog();
        String msg = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // OK is pressed so that the next submit raises a new tip instead of finding this one still
        // up.
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    @Test
    public void submitChecksContentThenContactThenSends() throws Exception {
        // inquiry_type 1 selects the device service title, and it reaches the server as the type
        // field "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("inquiry_type", 1);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(form.getString(R.string.service_device), form.binding.titleBar.d.getText().toString());
        assertEquals(form.getString(R.string.submit), form.binding.titleBar.rightView.getText().toString());
        // With the feedback text empty, the first check stops the send.
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.input_feedback_detail_tip), tip(form));
        form.binding.etFeedback.setText("left bud is silent");
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.input_contact_information_tip), tip(form));
        // 12345 is neither a phone number nor an e-mail address by this form's check.
        form.binding.etContact.setText("12345");
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.mobile_number_or_email_format_error), tip(form));
        form.binding.etContact.setText("user@example.com");
        // The count is taken before sending, because the server's list keeps entries from earlier
        // tests; one more entry afterwards shows this send was recorded.
        int kept = BackendServer.local().accounts.feedback.size();
        form.binding.titleBar.rightView.performClick();
        LoginActivityTest.await(() -> form.permissionDialog.isAdded());
        assertEquals(form.getString(R.string.feedback_success), tip(form));
        assertEquals(kept + 1, BackendServer.local().accounts.feedback.size());
        assertFalse(form.permissionHelper.isAdded());
    }

    @Test
    public void pictureSlotsFollowTheChosenPictures() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(form.getString(R.string.service_letter_title), form.binding.titleBar.d.getText().toString());
        // With no pictures only the first slot shows, and slot 2 is INVISIBLE, so it keeps its
        // space.
        assertEquals(View.INVISIBLE, form.binding.clImage2.getVisibility());
        form.selectedImagePaths.add("/sdcard/a.jpg");
        form.selectedImagePaths.add("/sdcard/b.jpg");
        // The paths are added directly to the list, so refreshImagePreviews has to be called for
        // the slots to follow.
        form.refreshImagePreviews();
        // Two pictures show slots 1 and 2 with delete icons and leave slot 3 empty for the next
        // pick.
        assertEquals(View.VISIBLE, form.binding.clImage3.getVisibility());
        assertEquals(View.VISIBLE, form.binding.ivDelete2.getVisibility());
        // Deleting slot 1 moves b.jpg to index 0, so one picture is left: slot 2 becomes the empty
        // slot and slot 3 is hidden.
        form.binding.ivDelete1.performClick();
        assertEquals("/sdcard/b.jpg", form.selectedImagePaths.get(0));
        assertEquals(View.INVISIBLE, form.binding.clImage3.getVisibility());
        assertEquals(View.INVISIBLE, form.binding.ivDelete2.getVisibility());
        // an empty slot asks for the picture permissions first
        form.binding.ivImage2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.permissionDialog.getDialog().isShowing());
        assertEquals(form.getString(R.string.feedback_permission_prompt),
                ((TextView) form.permissionDialog.getDialog().findViewById(R.id.tv_msg)).getText().toString());
    }

    /** The picture selector takes no request within 600 ms of its last one, a time it keeps in a static across tests. */
    static void pictureSelectorReady() throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the time to now minus 600 ms puts the last request just outside that window.
        last.setLong(null, SystemClock.elapsedRealtime() - 600);
    }

    @Test
    public void twoPhotosGoWithTheTextAndAFailedSendShowsTheErrorIcon() throws Exception {
        BackendServer server = BackendServer.local();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("inquiry_type", 1);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Both permissions are granted before the click, so the tap goes straight to the selector
        // and not to the permission prompt that an empty slot shows otherwise.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        pictureSelectorReady();
        form.binding.ivImage1.performClick();
        // The selector's activity is only queued, and the test answers in its place through the
        // result listener below.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // the two photos, as the picture selector answers them (compressed)
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(form.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Widths of 32 and 33 pixels make the two PNG files differ in content.
                Bitmap.createBitmap(32 + i, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = LocalMedia.generateLocalMedia(form, photo.getAbsolutePath());
            media.setCompressPath(photo.getAbsolutePath());
            picked.add(media);
        }
        // The result goes through the listener the form set on the selector's shared config, which
        // is the same path a real pick takes.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // Uploads finish asynchronously, and imageUrls, keyed by local path, holds two entries
        // once both are done.
        LoginActivityTest.await(() -> form.imageUrls.size() == 2);
        assertEquals(View.VISIBLE, form.binding.clImage3.getVisibility());
        form.binding.etFeedback.setText("left bud is silent");
        form.binding.etContact.setText("user@example.com");

        // Nothing listens on loopback port 1, so the send cannot connect and fails.
        System.setProperty(BackendServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        form.binding.titleBar.rightView.performClick();
        LoginActivityTest.await(() -> form.permissionDialog.isAdded());
        // The failure dialog carries ic_error as its icon.
        assertEquals(R.mipmap.ic_error, form.permissionDialog.iconResId);
        assertEquals(form.getString(R.string.feedback_fail), tip(form));

        // After BackendServer.local() is called again, the retry from the same form is expected to
        // succeed.
        BackendServer.local();
        form.binding.titleBar.rightView.performClick();
        LoginActivityTest.await(() -> form.permissionDialog.isAdded());
        assertEquals(form.getString(R.string.feedback_success), tip(form));
        // The newest feedback entry is the last one in the server's list.
        Map<String, String> kept = server.accounts.feedback.get(server.accounts.feedback.size() - 1);
        assertEquals("left bud is silent", kept.get("content"));
        assertEquals("1", kept.get("type"));
        // images holds the uploaded URLs in selectedImagePaths order, joined by a comma with no
        // space.
        assertEquals(form.imageUrls.get(form.selectedImagePaths.get(0)) + "," + form.imageUrls.get(form.selectedImagePaths.get(1)), kept.get("images"));
        assertEquals("user@example.com", kept.get("contact"));
    }
}
