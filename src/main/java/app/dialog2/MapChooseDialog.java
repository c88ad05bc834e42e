/*
 * Offers a bottom-anchored list of map apps for one location, built from the dialog_choose_map
 * layout. The caller sets latitude and longitude, then shows the dialog. onCreateDialog checks
 * every required view and binds each option to a MapAppClickListener carrying its action number.
 * onStart then stretches the window across the bottom edge. The coordinates are read only when an
 * option is tapped, so setting them before any tap is enough.
 */
package app.dialog2;

import android.view.Gravity;
import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.R;

import views.ViewFinder;

public class MapChooseDialog extends DialogFragment {
    public static final int DEFAULT_FLAG;
    /**
     * Both coordinates default to 0.0 until set and are passed unchanged to AppUtils.openMapApp.
     */
    public double latitude;
    public double longitude;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_map, null, false);
        // i follows each lookup so the exception names the first missing view; the two divider
        // lines are required too, though nothing is done with them.
        int i = R.id.tv_amap;
        TextView tvAmap = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_amap);
        if (tvAmap != null) {
            i = R.id.tv_baidu_map;
            TextView tvBaiduMap = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_baidu_map);
            if (tvBaiduMap != null) {
                i = R.id.tv_cancel;
                TextView tvCancel = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_cancel);
                if (tvCancel != null) {
                    i = R.id.tv_tencent_map;
                    TextView tvTencentMap = (TextView) ViewFinder.findChildViewById(inflate, R.id.tv_tencent_map);
                    if (tvTencentMap != null) {
                        i = R.id.view_line1;
                        if (ViewFinder.findChildViewById(inflate, R.id.view_line1) != null) {
                            i = R.id.view_line2;
                            if (ViewFinder.findChildViewById(inflate, R.id.view_line2) != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                // The numbers 0 to 3 must match the switch in MapAppClickListener;
                                // changing one side alone sends a tap to the wrong app or to
                                // cancel.
                                tvCancel.setOnClickListener(new MapAppClickListener(this, 0));
                                tvAmap.setOnClickListener(new MapAppClickListener(this, 1));
                                tvBaiduMap.setOnClickListener(new MapAppClickListener(this, 2));
                                tvTencentMap.setOnClickListener(new MapAppClickListener(this, 3));
                                builder.setView(constraintLayout);
                                Dialog create = builder.create();
                                // Taps outside close this dialog, unlike the common and edit
                                // dialogs.
                                create.setCanceledOnTouchOutside(true);
                                create.getWindow().setDimAmount(0.4f);
                                return create;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null, and the window then keeps its defaults.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A color of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A full-width sheet along the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
