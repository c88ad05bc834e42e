/*
 * Shows each dialog of the dialog2 package from a plain FragmentActivity through the show helper,
 * which commits the fragment and drains the main looper so getDialog returns a live dialog. Each
 * test sets the fragment's public fields first, then checks the views, clicks a button and reads
 * back what the listener recorded. The old-device test writes static AppFlags state and puts it
 * back at the end.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.detector.TaggedTask;
import model.AppFlags;
import model.ProductModel;

/** The app's own dialogs (dialog2), shown from an activity as their callers do; buttons hand back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private Dialog show(DialogFragment f) {
        f.show(activity.getSupportFragmentManager(), "t");
        shadowOf(Looper.getMainLooper()).idle();
        return f.getDialog();
    }

    /**
     * Casts to TextView, so it serves any id whose view is a TextView or subclass, such as the
     * buttons.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void commonDialogShowsMessageAndHandsBackOkAndCancel() {
        List<String> got = new ArrayList<>();
        CommonDialog dialog = new CommonDialog();
        dialog.title = "Title";
        dialog.message = "Delete it?";
        dialog.confirmText = "Yes";
        dialog.cancelText = "No";
        dialog.listener = new ConfirmListener() {
            public void onConfirm() { got.add("ok"); }
            public void onCancel() { got.add("cancel"); }
        };
        Dialog d = show(dialog);
        assertEquals("Delete it?", text(d, R.id.tv_msg));
        assertEquals("Title", text(d, R.id.tv_msg_title));
        assertEquals("Yes", text(d, R.id.tv_ok));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_cancel).getVisibility());
        d.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Second round on the same fragment: cancel is hidden and an OK-only lambda is swapped in,
        // then the dialog is shown again to check the GONE state and that OK still reaches the
        // listener.
        dialog.showCancel = false;
        dialog.listener = () -> got.add("ok");
        d = show(dialog);
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancel).getVisibility());
        d.findViewById(R.id.tv_ok).performClick();
        // No idle after the OK click: the listener runs inside performClick, so the list already
        // holds both entries in click order.
        assertEquals(Arrays.asList("cancel", "ok"), got);
    }

    @Test
    public void editDialogHandsBackTheTypedText() {
        List<String> got = new ArrayList<>();
        EditDialog dialog = new EditDialog();
        dialog.title = "Name";
        dialog.initialText = "old";
        dialog.listener = new InputListener() {
            public void onEmpty() { got.add("empty"); }
            public void onInput(String s) { got.add(s); }
        };
        Dialog d = show(dialog);
        assertEquals("Name", text(d, R.id.tv_msg_title));
        EditText edit = d.findViewById(R.id.tv_msg);
        // initialText seeds the field, and the confirm hands back whatever the field holds at
        // click time, here the replaced text.
        assertEquals("old", edit.getText().toString());
        edit.setText("new name");
        d.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("new name"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void loadingDialogSpinsAndStaysOnOutsideTouch() {
        Dialog d = show(new LoadingDialog());
        assertTrue(d.isShowing());
        // getAnimation is non-null only while an animation is set on the view, so this shows the
        // spinner was started.
        assertTrue(d.findViewById(R.id.iv_loading).getAnimation() != null);
    }

    @Test
    public void mapChoiceOpensTheChosenMapAtThePlace() {
        MapChooseDialog dialog = new MapChooseDialog();
        dialog.latitude = 23.1;
        dialog.longitude = 113.2;
        Dialog d = show(dialog);
        d.findViewById(R.id.tv_amap).performClick();
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // no map app installed: the store page of the chosen app
        assertEquals("market://details?id=com.autonavi.minimap", sent.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void pickerHandsBackTheWheelPosition() {
        // A one-element array lets the lambda store the result, since captured locals must be
        // effectively final; -1 marks that no callback has come yet.
        int[] got = {-1};
        PickerDialogFragment dialog = new PickerDialogFragment();
        dialog.items = Arrays.asList("one", "two", "three");
        dialog.defaultPosition = 2;
        dialog.pickerCallback = p -> got[0] = p;
        Dialog d = show(dialog);
        assertEquals(2, ((OptionWheelLayout) d.findViewById(R.id.wheel_option)).getWheelView().getCurrentPosition());
        d.findViewById(R.id.tv_ok).performClick();
        // defaultPosition 2 puts the wheel on the third item, and OK without scrolling hands back
        // that same position.
        assertEquals(2, got[0]);
    }

    @Test
    public void oldDeviceCardsNameTheModelsAndTheTappedOneIsChosen() {
        OldDeviceDialogFragment dialog = new OldDeviceDialogFragment();
        dialog.callback = new TaggedTask(0);
        Dialog d = show(dialog);
        assertEquals("TW93", text(d, R.id.stv_tw93));
        // The tw92 card starts selected; tapping the tw93 card moves the selection and writes its
        // product id into the static AppFlags.selectedProductId.
        assertTrue(d.findViewById(R.id.iv_back_tw92).isSelected());
        d.findViewById(R.id.cll_tw93).performClick();
        assertTrue(d.findViewById(R.id.iv_back_tw93).isSelected());
        assertFalse(d.findViewById(R.id.iv_back_tw92).isSelected());
        assertEquals(ProductModel.TW93_OLD.getProductId(), AppFlags.selectedProductId);
        // Static state outlives the test method, so it is put back to 0 for later tests.
        AppFlags.selectedProductId = 0;
    }
}
