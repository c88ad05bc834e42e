/*
 * Exercises the app.dialog fragments by showing each one from a plain FragmentActivity, reading
 * its views and clicking its buttons. Afterwards it checks what the listener received and whether
 * the dialog closed. The show helper commits the fragment and drains the main looper so getDialog
 * returns a created, showing dialog; tests that dismiss drain again before checking isShowing.
 * Lists of strings record the order of callbacks.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.DeviceListItem;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The AI part's dialogs (app.dialog), shown from an activity as their callers do; buttons hand back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly resumed
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private Dialog show(DialogFragment f) {
        f.show(activity.getSupportFragmentManager(), "t");
        // The show transaction is committed asynchronously, so getDialog would be null until the
        // looper runs it.
        idle();
        return f.getDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipShowsContentAndTellsEveryListener() {
        List<String> got = new ArrayList<>();
        TipDialogFragment tip = new TipDialogFragment();
        tip.title = "Note";
        tip.content = "Battery low";
        tip.showCancel = false;
        // Both hooks are set to prove the OK button calls both, listener before callback.
        tip.listener = () -> got.add("listener");
        tip.callback = () -> got.add("callback");
        Dialog d = show(tip);
        assertEquals("Battery low", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("Note", ((TextView) d.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancel).getVisibility());
        assertTrue(((TextView) d.findViewById(R.id.tv_ok)).getText().length() > 0);
        d.findViewById(R.id.tv_ok).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("listener", "callback"), got);
    }

    @Test
    public void editHandsBackTextCappedAtTwentyAndCancelHandsBackNothing() {
        List<String> got = new ArrayList<>();
        CommonEditDialogFragment edit = new CommonEditDialogFragment();
        edit.title = "Rename";
        edit.listener = new CommonEditCallback() {
            public void onConfirm(String value) { got.add(value); }
            public void onEmpty() { got.add("empty"); }
        };
        Dialog d = show(edit);
        assertEquals("Rename", ((TextView) d.findViewById(R.id.tv_msg_title)).getText().toString());
        ((EditText) d.findViewById(R.id.tv_msg)).setText("abcdefghijklmnopqrstuvwxyz");
        // The 26 letters typed above exceed the cap, so onConfirm gets only the first twenty, a
        // through t; no idle is needed because the callback runs inside the click.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList("abcdefghijklmnopqrst"), got);
        // The same fragment is shown again to check that cancel calls neither method: the list
        // keeps only the one value from the first confirm.
        d = show(edit);
        d.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(1, got.size());
    }

    @Test
    public void loadingShowsItsMessageAndClosesAtTheTimeout() {
        LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.message = "Connecting";
        loading.timeoutMillis = 15000;
        Dialog d = show(loading);
        TextView text = d.findViewById(R.id.tv_loading);
        assertEquals("Connecting", text.getText().toString());
        // idleFor advances the paused looper's clock: at 14 s the 15 s timeout has not fired, and
        // 1.5 s more takes the clock to 15.5 s, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14000));
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(d.isShowing());
    }

    @Test
    public void countryCodeListsPhoneCodesFiltersAndHandsBackTheChosenCode() {
        List<String> got = new ArrayList<>();
        CountryCodeDialog dialog = new CountryCodeDialog();
        dialog.listener = got::add;
        Dialog d = show(dialog);
        RecyclerView list = d.findViewById(R.id.rv_code);
        // Filtering is checked by adapter count, since only laid-out rows exist as child views.
        assertEquals(52, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertTrue(list.getChildCount() > 5);
        ((SearchView) d.findViewById(R.id.sv_search)).setQuery("hong kong", false);
        // setQuery with submit false still changes the query text, which fires the text-change
        // callback that filters; the idle runs any posted adapter update.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_phone_code)).getText().toString().contains("+852"));
        row.performClick();
        idle();
        // The row shows +852 but the listener gets the code without the plus sign.
        assertEquals(Arrays.asList("852"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void deviceSelectListsDevicesAndHandsBackTheTappedOne() {
        List<DeviceListItem> got = new ArrayList<>();
        DeviceListItem earbuds = new DeviceListItem();
        earbuds.setDeviceName("TW92");
        earbuds.setMac("AA:BB:CC:DD:EE:FF");
        DeviceSelectDialogFragment dialog = new DeviceSelectDialogFragment();
        dialog.devices = new ArrayList<>(Arrays.asList(earbuds));
        dialog.listener = got::add;
        Dialog d = show(dialog);
        assertTrue(((TextView) d.findViewById(R.id.tv_msg_title)).getText().length() > 0);
        RecyclerView list = d.findViewById(R.id.rv_content);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("TW92", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        // The click handler sits on the row's ll_content child, not on the row view itself.
        row.findViewById(R.id.ll_content).performClick();
        idle();
        assertEquals(Arrays.asList(earbuds), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void discountShowsItsOfferAndTheCancelIconCloses() {
        DiscountDialogFragment dialog = new DiscountDialogFragment();
        dialog.hint = "50% off";
        Dialog d = show(dialog);
        // The offer is set as the field's hint, so the assertion reads getHint rather than
        // getText.
        assertEquals("50% off", ((TextView) d.findViewById(R.id.tv_discount_text)).getHint().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_activate_now)).getText().length() > 0);
        d.findViewById(R.id.iv_cancel).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void saveFileHintExplainsAndCloses() {
        SaveFileHintDialogFragment dialog = new SaveFileHintDialogFragment();
        dialog.title = "Storage";
        dialog.message = "Needed to save recordings";
        // This fragment builds a platform AlertDialog, so its message and positive button are
        // found through android.R ids and getButton.
        android.app.AlertDialog d = (android.app.AlertDialog) show(dialog);
        assertEquals("Needed to save recordings", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
    }
}
