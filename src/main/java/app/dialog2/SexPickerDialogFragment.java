/*
 * Shows a bottom-sheet style option picker with a title, Cancel and OK. onCreateDialog checks the
 * four views, fills the title and styles the OptionWheelLayout, and onStart then pins the window
 * to the bottom edge at full width. items, defaultPosition and title are read only while the
 * dialog is built, so they must be set beforehand. OK gets a listener built from this fragment and
 * the binding, Cancel gets one built from this fragment, and a tap outside dismisses the dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.c_2;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.google.android.material.datepicker.t_2;
import com.youth.banner.adapter.a_2;
import com.selviro.sanshui.R;

import app.ui.callback.UserInfoPickerCallback;

import java.util.List;

import holder.DialogBinding;

import views.ViewFinder;

public class SexPickerDialogFragment extends DialogFragment {

    /**
     * Passed to the wheel as given; null leaves the wheel empty, while defaultPosition is still
     * applied.
     */
    public List items;
    public int defaultPosition;
    /**
     * Defaults to an empty string, so setText gets a non-null value when the caller sets no title.
     */
    public String title = "";
    public UserInfoPickerCallback optionCallback;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_sex, null, false);

        // Every required view is looked up in turn; the first missing one ends the block with its id
        int missingId;
        lookup:
        {
            missingId = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewFinder.findChildViewById(view, R.id.tv_cancel);
            if (tvCancel == null) break lookup;
            missingId = R.id.tv_ok;
            TextView tvOk = (TextView) ViewFinder.findChildViewById(view, R.id.tv_ok);
            if (tvOk == null) break lookup;
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, R.id.tv_title);
            if (tvTitle == null) break lookup;
            missingId = R.id.wheel_option;
            OptionWheelLayout wheelOption = (OptionWheelLayout) ViewFinder.findChildViewById(view, R.id.wheel_option);
            if (wheelOption == null) break lookup;

            DialogBinding binding = new DialogBinding((ConstraintLayout) view, tvCancel, tvOk, tvTitle, wheelOption, 8);
            dialog.setView(binding.getRoot());

            ((TextView) binding.third).setText(title);
            ((OptionWheelLayout) binding.fourth).setIndicatorEnabled(false);
            ((OptionWheelLayout) binding.fourth).setCurtainEnabled(true);
            ((OptionWheelLayout) binding.fourth).setAtmosphericEnabled(true);
            ((OptionWheelLayout) binding.fourth).setCurtainColor(getContext().getColor(R.color.sex_back));
            ((OptionWheelLayout) binding.fourth).setCurtainCorner(1);
            ((OptionWheelLayout) binding.fourth).setCurtainRadius(c_2.s(getContext(), 16.0F));
            ((OptionWheelLayout) binding.fourth).setVisibleItemCount(3);
            ((OptionWheelLayout) binding.fourth).setSelectedTextBold(false);
            ((OptionWheelLayout) binding.fourth).setSelectedTextColor(getContext().getColor(R.color.black));
            ((OptionWheelLayout) binding.fourth).setTextColor(getContext().getColor(R.color.black));
            ((OptionWheelLayout) binding.fourth).setSelectedTextSize(c_2.N0(getContext(), 17.0F));
            ((OptionWheelLayout) binding.fourth).setTextSize(c_2.N0(getContext(), 15.0F));
            if (items != null) {
                ((OptionWheelLayout) binding.fourth).setData(items);
            }
            ((OptionWheelLayout) binding.fourth).setDefaultPosition(defaultPosition);
            ((TextView) binding.second).setOnClickListener(new a_2(this, 24, binding));
            ((TextView) binding.first).setOnClickListener(new t_2(19, this));

            Dialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(true);
            // The window is null-checked here, unlike in the other dialogs of this package, before
            // its background is made transparent and the screen behind is dimmed at 40 percent.
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setDimAmount(0.4f);
            }
            return alertDialog;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Runs after onCreateDialog, so getDialog normally returns the dialog built there; the early
     * return handles a fragment started without one.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Zeroing the decor view padding removes the window's default inset, so MATCH_PARENT
            // reaches both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Changes to the getAttributes object take effect only once they are written back with
            // setAttributes.
            window.setAttributes(params);
        }
    }
}
