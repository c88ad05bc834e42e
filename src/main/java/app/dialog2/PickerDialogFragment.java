/*
 * Shows a single-column wheel picker in a dialog. It checks the three views it needs, styles the
 * OptionWheelLayout with a curtain and three visible rows, then loads items and selects
 * defaultPosition. items and defaultPosition are read only in onCreateDialog, so callers must set
 * them before the dialog is created. The OK text gets a listener built from this fragment and the
 * binding, and tapping outside dismisses the dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.youth.banner.adapter.a_2;
import com.selviro.sanshui.R;

import java.util.List;

import views.ViewFinder;

import databinding.PickerBinding;

public class PickerDialogFragment extends DialogFragment {

    /**
     * The raw list is handed straight to the wheel; null leaves the wheel without data.
     */
    public List items;

    /**
     * Index of the row shown selected when the dialog opens; it is applied even when items is
     * null.
     */
    public int defaultPosition;

    public ModeSelectListener pickerCallback;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_picker, null, false);

        // Every required view is looked up in turn; the first missing one ends the block with its id
        int missingId;
        lookup:
        {
            missingId = R.id.tv_ok;
            TextView tvOk = (TextView) ViewFinder.findChildViewById(view, R.id.tv_ok);
            if (tvOk == null) break lookup;
            missingId = R.id.view_height_line;
            View viewHeightLine = ViewFinder.findChildViewById(view, R.id.view_height_line);
            if (viewHeightLine == null) break lookup;
            missingId = R.id.wheel_option;
            OptionWheelLayout wheelOption = (OptionWheelLayout) ViewFinder.findChildViewById(view, R.id.wheel_option);
            if (wheelOption == null) break lookup;

            ConstraintLayout root = (ConstraintLayout) view;
            PickerBinding binding = new PickerBinding(root, tvOk, viewHeightLine, wheelOption, 1);
            dialog.setView(root);

            wheelOption.setIndicatorEnabled(false);
            wheelOption.setCurtainEnabled(true);
            wheelOption.setAtmosphericEnabled(true);
            wheelOption.setCurtainColor(getContext().getColor(R.color.picker_selected_item_bg_color));
            wheelOption.setCurtainCorner(1);
            wheelOption.setCurtainRadius(c_2.s(getContext(), 5.0F));
            wheelOption.setVisibleItemCount(3);
            wheelOption.setSelectedTextBold(false);
            wheelOption.setSelectedTextColor(getContext().getColor(R.color.black));
            wheelOption.setTextColor(getContext().getColor(R.color.black));
            wheelOption.setSelectedTextSize(c_2.N0(getContext(), 17.0F));
            // Selected and unselected rows use the same black color and differ only by size, 17
            // against 15 before conversion.
            wheelOption.setTextSize(c_2.N0(getContext(), 15.0F));

            List items = this.items;
            if (items != null) {
                wheelOption.setData(items);
            }
            wheelOption.setDefaultPosition(defaultPosition);
            tvOk.setOnClickListener(new a_2(this, 23, binding));

            Dialog alertDialog = dialog.create();
            // Unlike the old-device and policy dialogs, this one is dismissed by a tap outside.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.getWindow().setDimAmount(0.4f);
            return alertDialog;
        }
        String s = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(s);
    }
}
