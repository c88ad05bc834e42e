/*
 * Inflates a fresh picker layout each time the dialog is created and reads items, defaultPosition
 * and listener at that moment, so they must be set before showing. The OK dispatcher gets this
 * fragment, which holds listener, and the binding, which holds the wheel.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.sanshui.R;
import com.youth.banner.adapter.ViewClickDispatcher;

import java.util.List;

import databinding.PickerBinding;
import views.ViewFinder;

/**
 * AI 设置页的单列滚轮选择框（播报偏好、语速、服务器）：items 是选项文字，defaultPosition 是预选的一项。
 * 确定由 ViewClickDispatcher（11）处理：关闭并把选中的文字交给 listener。
 */
public class SettingsDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    public List<String> items;
    public int defaultPosition;
    public DialogListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_picker, null, false);
        TextView tvOk = (TextView) ViewFinder.findRequiredView(view, R.id.tv_ok);
        View line = ViewFinder.findRequiredView(view, R.id.view_height_line);
        OptionWheelLayout wheel = (OptionWheelLayout) ViewFinder.findRequiredView(view, R.id.wheel_option);
        PickerBinding binding = new PickerBinding((ConstraintLayout) view, tvOk, line, wheel, 1);
        wheel.setVisibleItemCount(3);
        // With null items the wheel gets no data, yet defaultPosition is still applied below.
        if (items != null) {
            wheel.setData(items);
        }
        wheel.setDefaultPosition(defaultPosition);
        // The binding built above only matters here: this method never reads it and passes it to
        // the dispatcher.
        tvOk.setOnClickListener(new ViewClickDispatcher(this, 11, binding));
        Dialog dialog = new AlertDialog.Builder(requireActivity()).setView(view).create();
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own shape show, and the 0.4 dim
        // darkens the screen behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }
}
