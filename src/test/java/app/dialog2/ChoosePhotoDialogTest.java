/*
 * Builds the profile screen once per test and opens its pickers by clicking their rows, then reads
 * each dialog back from the activity's fields. The camera choice without permission closes the
 * source sheet and shows a tip with the camera_permission_prompt string. The sex wheel holds three
 * entries and closes on OK.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile screen's pickers: the photo source sheet and the sex wheel, opened from their rows. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoDialogTest {
    /**
     * JUnit creates a new instance for each test, so a dialog left open by one test cannot leak
     * into the next.
     */
    private final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takingAPhotoWithoutCameraPermissionAsksForIt() {
        activity.findViewById(R.id.iv_avatar).performClick();
        idle();
        Dialog sheet = activity.avatarPicker.getDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.tv_photo)).getText().length() > 0);
        assertTrue(((TextView) sheet.findViewById(R.id.tv_choose_photo)).getText().length() > 0);
        sheet.findViewById(R.id.tv_photo).performClick();
        idle();
        assertFalse(sheet.isShowing());
        Dialog prompt = activity.tipsDialog.getDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.camera_permission_prompt),
                ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void sexWheelOffersTheThreeChoicesAndClosesOnOk() {
        activity.findViewById(R.id.layout_sex).performClick();
        idle();
        Dialog picker = activity.sexPickerDialog.getDialog();
        OptionWheelLayout wheel = picker.findViewById(R.id.wheel_option);
        assertEquals(3, wheel.getWheelView().getData().size());
        // Index 1 of the wheel's data is the male label; the test does not pin what indexes 0 and
        // 2 hold.
        assertEquals(activity.getString(R.string.gender_male), wheel.getWheelView().getData().get(1));
        picker.findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(picker.isShowing());
    }
}
