/*
 * Builds the wheel dialog each time it is created, looking up its four views in a fixed order and
 * failing with the name of the first one missing. The wheels start from timeValue when it holds a
 * non-negative time. OK passes this fragment and the binding to the click dispatcher as variant
 * 25.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.sanshui.R;
import com.youth.banner.adapter.a_2;

import app.ui.callback.TimeSettingCallback;
import time.TimeValue;
import views.ViewFinder;

/**
 * Sleep-timer picker: hours and minutes on wheels, starting from the time left (timeValue); OK
 * starts the timer through the click dispatcher, cancel just closes.
 */
public class TimeSettingDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    public TimeValue timeValue;
    public TimeSettingCallback callback;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_time_setting, null, false);
        // missingId is updated before each lookup, so when a lookup comes back null it already
        // names that view; for example, it names tv_ok when the cancel button was found but OK was
        // not.
        int missingId;
        // Each break leaves the block and falls through to the throw below, so a dialog is
        // returned only when all four lookups succeed.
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
            missingId = R.id.wheel_time;
            TimeWheelLayout wheelTime = (TimeWheelLayout) ViewFinder.findChildViewById(view, R.id.wheel_time);
            if (wheelTime == null) break lookup;

            // The click dispatcher reads the wheel as binding.c.
            u_2 binding = new u_2(view, wheelTime, tvOk, tvCancel, tvTitle, null, 25);
            // timeValue carries the time left as hours (minutes field) and minutes (seconds
            // field); a timer that has run out starts the wheels at zero.
            if (timeValue != null && timeValue.minutes >= 0 && timeValue.seconds >= 0) {
                // For example, minutes 1 and seconds 30 set the wheels to 1 hour 30 minutes, with
                // 0 as the third argument. A null or negative value leaves the wheels at their own
                // default.
                wheelTime.setSelectedTime(timeValue.minutes, timeValue.seconds, 0);
            }
            tvOk.setOnClickListener(new a_2(this, 25, binding));
            // Cancel only dismisses, and callback is never called from here.
            tvCancel.setOnClickListener(v -> dismiss());
            builder.setView((ConstraintLayout) view);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0.4f);
            return dialog;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
