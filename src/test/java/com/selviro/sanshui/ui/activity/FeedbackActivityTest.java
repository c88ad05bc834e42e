package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The feedback form: it checks content and contact before sending, the server keeps what is sent, and it keeps up to three picture slots. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static String tip(FeedbackActivity form) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = form.permissionDialog.getDialog();
        String msg = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    @Test
    public void submitChecksContentThenContactThenSends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("inquiry_type", 1);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(form.getString(R.string.service_device), form.binding.titleBar.d.getText().toString());
        assertEquals(form.getString(R.string.submit), form.binding.titleBar.rightView.getText().toString());
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.input_feedback_detail_tip), tip(form));
        form.binding.etFeedback.setText("left bud is silent");
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.input_contact_information_tip), tip(form));
        form.binding.etContact.setText("12345");
        form.binding.titleBar.rightView.performClick();
        assertEquals(form.getString(R.string.mobile_number_or_email_format_error), tip(form));
        form.binding.etContact.setText("user@example.com");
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
        assertEquals(View.INVISIBLE, form.binding.clImage2.getVisibility());
        form.selectedImagePaths.add("/sdcard/a.jpg");
        form.selectedImagePaths.add("/sdcard/b.jpg");
        form.refreshImagePreviews();
        assertEquals(View.VISIBLE, form.binding.clImage3.getVisibility());
        assertEquals(View.VISIBLE, form.binding.ivDelete2.getVisibility());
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
}
