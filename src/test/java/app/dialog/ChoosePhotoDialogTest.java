/*
 * Checks, inside a Robolectric-built user info screen, that tapping the avatar row opens the photo
 * source sheet. It then checks that choosing the camera option closes that sheet and shows a tip
 * whose message is the camera_permission_prompt2 string. The main looper is drained after each
 * click so posted dialog work runs before the assertions.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AI profile's photo source sheet, opened from the avatar row. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoDialogTest {

    @Test
    public void takingAPhotoWithoutCameraPermissionExplainsWhy() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.ll_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = activity.logoutDialogBuilder.getDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.tv_photo)).getText().length() > 0);
        // Robolectric grants no runtime permissions unless a test asks for them, so this tap takes
        // the no-camera-permission path.
        sheet.findViewById(R.id.tv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        Dialog tip = activity.tipDialog.getDialog();
        assertTrue(tip.isShowing());
        assertEquals(activity.getString(R.string.camera_permission_prompt2),
                ((TextView) tip.findViewById(R.id.tv_msg)).getText().toString());
    }
}
