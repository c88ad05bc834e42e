/*
 * Shows a list of devices in a modal dialog. onCreateDialog checks three required views, attaches
 * a DeviceListAdapter with a vertical LinearLayoutManager to the RecyclerView, and submits devices
 * if the caller set them. The adapter's listener is a CallbackDispatcher holding this fragment.
 * onDestroyView drops listener and devices, so both must be assigned again before the next
 * showing.
 */
package app.dialog;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ai.adapter.DeviceListAdapter;
import app.callback2.CallbackDispatcher;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.sanshui.R;
import views.ViewFinder;

import java.util.List;

public class DeviceSelectDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG = 0;
    public List<DeviceListItem> devices;
    public DeviceSelectListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_device_select, null, false);
        // id moves to each view before its lookup, so the exception names the first one that is
        // missing.
        int id = R.id.msg_header_container;
        if (ViewFinder.findRequiredView(view, R.id.msg_header_container) != null) {
            id = R.id.rv_content;
            RecyclerView content = (RecyclerView) ViewFinder.findRequiredView(view, R.id.rv_content);
            if (content != null) {
                id = R.id.tv_msg_title;
                if (ViewFinder.findRequiredView(view, R.id.tv_msg_title) != null) {
                    // The inflated root must be a ConstraintLayout, or this cast throws
                    // ClassCastException before any dialog exists.
                    View root = (ConstraintLayout) view;
                    builder.setView(root);

                    DeviceListAdapter adapter = new DeviceListAdapter();
                    Context context = root.getContext();
                    content.setLayoutManager(new LinearLayoutManager(context));
                    content.setAdapter(adapter);
                    adapter.listener = new CallbackDispatcher(16, this);

                    // While devices is null the adapter is given no list, and the RecyclerView
                    // stays empty.
                    if (devices != null) {
                        adapter.submitList(devices);
                    }

                    AlertDialog dialog = builder.create();
                    // Outside taps do not dismiss the dialog; the window is transparent over a 0.4
                    // dim.
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setDimAmount(0.4F);
                    return dialog;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops the fragment's references once its view is gone, and
        // setCancelable(true) undoes any earlier setCancelable(false) before a later showing.
        listener = null;
        devices = null;
        setCancelable(true);
    }

    /**
     * Shows this dialog under the given tag.
     */
    public final void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
