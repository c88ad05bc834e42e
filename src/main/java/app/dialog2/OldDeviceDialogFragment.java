/*
 * Builds the old-device chooser dialog. It inflates dialog_old_device, checks that each expected
 * child view exists, and wraps the views it keeps in an OldDeviceBinding. The six product cards
 * get ProductClickListener instances with indices 0 to 5, and the OK and Cancel texts get
 * DialogButtonClickListener with 0 and 1, each sharing this fragment and the binding. The static
 * updateSelection takes such a binding and a product id and moves the selected state among the
 * back images and cards, so the binding built here is what later selection changes act on. If a
 * view is missing, creation stops with a NullPointerException that names it.
 */
package app.dialog2;

import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import app.detector.TaggedTask;

import com.hjq.shape.view.ShapeTextView;
import com.selviro.sanshui.R;

import model.ProductModel;

import databinding.OldDeviceBinding;

import views.ViewFinder;

public class OldDeviceDialogFragment extends DialogFragment {

    public TaggedTask callback;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_old_device, null, false);

        // Every required view is looked up in turn; the first missing one ends the block with its id
        int missingId;
        // The labeled block runs to its end only when every lookup succeeds, and then it returns
        // the dialog from inside the block. Any break skips that return, so the throw after the
        // block is reached only with missingId holding the first absent view.
        lookup:
        {
            missingId = R.id.cll_aw25;
            ConstraintLayout cllAw25 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_aw25);
            if (cllAw25 == null) break lookup;
            missingId = R.id.cll_t13;
            ConstraintLayout cllT13 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_t13);
            if (cllT13 == null) break lookup;
            missingId = R.id.cll_t18;
            ConstraintLayout cllT18 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_t18);
            if (cllT18 == null) break lookup;
            missingId = R.id.cll_tw35;
            ConstraintLayout cllTw35 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_tw35);
            if (cllTw35 == null) break lookup;
            missingId = R.id.cll_tw92;
            ConstraintLayout cllTw92 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_tw92);
            if (cllTw92 == null) break lookup;
            missingId = R.id.cll_tw93;
            ConstraintLayout cllTw93 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cll_tw93);
            if (cllTw93 == null) break lookup;
            missingId = R.id.iv_aw25;
            // This image, the other plain images, the header container, the scroll view and the
            // title are only checked for presence and are not kept. The layout must still contain
            // them, even though no code here touches them again.
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_aw25) == null) break lookup;
            missingId = R.id.iv_back_aw25;
            ImageView ivBackAw25 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_aw25);
            if (ivBackAw25 == null) break lookup;
            missingId = R.id.iv_back_t13;
            ImageView ivBackT13 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_t13);
            if (ivBackT13 == null) break lookup;
            missingId = R.id.iv_back_t18;
            ImageView ivBackT18 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_t18);
            if (ivBackT18 == null) break lookup;
            missingId = R.id.iv_back_tw35;
            ImageView ivBackTw35 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_tw35);
            if (ivBackTw35 == null) break lookup;
            missingId = R.id.iv_back_tw92;
            ImageView ivBackTw92 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_tw92);
            if (ivBackTw92 == null) break lookup;
            missingId = R.id.iv_back_tw93;
            ImageView ivBackTw93 = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back_tw93);
            if (ivBackTw93 == null) break lookup;
            missingId = R.id.iv_t13;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_t13) == null) break lookup;
            missingId = R.id.iv_t18;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_t18) == null) break lookup;
            missingId = R.id.iv_tw35;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_tw35) == null) break lookup;
            missingId = R.id.iv_tw92;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_tw92) == null) break lookup;
            missingId = R.id.iv_tw93;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.iv_tw93) == null) break lookup;
            missingId = R.id.msg_header_container;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.msg_header_container) == null) break lookup;
            missingId = R.id.nestedScrollView;
            if ((NestedScrollView) ViewFinder.findChildViewById(view, R.id.nestedScrollView) == null) break lookup;
            missingId = R.id.stv_aw25;
            ShapeTextView stvAw25 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_aw25);
            if (stvAw25 == null) break lookup;
            missingId = R.id.stv_t13;
            ShapeTextView stvT13 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_t13);
            if (stvT13 == null) break lookup;
            missingId = R.id.stv_t18;
            ShapeTextView stvT18 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_t18);
            if (stvT18 == null) break lookup;
            missingId = R.id.stv_tw35;
            ShapeTextView stvTw35 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_tw35);
            if (stvTw35 == null) break lookup;
            missingId = R.id.stv_tw92;
            ShapeTextView stvTw92 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_tw92);
            if (stvTw92 == null) break lookup;
            missingId = R.id.stv_tw93;
            ShapeTextView stvTw93 = (ShapeTextView) ViewFinder.findChildViewById(view, R.id.stv_tw93);
            if (stvTw93 == null) break lookup;
            missingId = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewFinder.findChildViewById(view, R.id.tv_cancel);
            if (tvCancel == null) break lookup;
            missingId = R.id.tv_msg_title;
            if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_msg_title) == null) break lookup;
            missingId = R.id.tv_ok;
            TextView tvOk = (TextView) ViewFinder.findChildViewById(view, R.id.tv_ok);
            if (tvOk == null) break lookup;
            missingId = R.id.view_height_line;
            View viewHeightLine = ViewFinder.findChildViewById(view, R.id.view_height_line);
            if (viewHeightLine == null) break lookup;
            missingId = R.id.view_width_line;
            View viewWidthLine = ViewFinder.findChildViewById(view, R.id.view_width_line);
            if (viewWidthLine == null) break lookup;

            // The cast assumes the inflated layout's root is a ConstraintLayout; any other root
            // type would throw ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) view;
            OldDeviceBinding binding = new OldDeviceBinding(root, cllAw25, cllT13, cllT18, cllTw35, cllTw92,
                    cllTw93, ivBackAw25, ivBackT13, ivBackT18, ivBackTw35, ivBackTw92, ivBackTw93, stvAw25,
                    stvT13, stvT18, stvTw35, stvTw92, stvTw93, tvCancel, tvOk, viewHeightLine, viewWidthLine);
            dialog.setView(root);

            // TW92 starts selected, but only its text and back image are marked here; cllTw92
            // itself stays unselected until updateSelection runs.
            stvTw92.setSelected(true);
            ivBackTw92.setSelected(true);

            // The indices follow the card order tw92, tw93, tw35, t13, t18, aw25, which is also
            // the order updateSelection handles them in, so keep the two in step when adding a
            // card.
            cllTw92.setOnClickListener(new ProductClickListener(this, binding, 0));
            cllTw93.setOnClickListener(new ProductClickListener(this, binding, 1));
            cllTw35.setOnClickListener(new ProductClickListener(this, binding, 2));
            cllT13.setOnClickListener(new ProductClickListener(this, binding, 3));
            cllT18.setOnClickListener(new ProductClickListener(this, binding, 4));
            cllAw25.setOnClickListener(new ProductClickListener(this, binding, 5));

            // OK and Cancel share one listener class and are told apart only by 0 for OK and 1 for
            // Cancel.
            tvOk.setOnClickListener(new DialogButtonClickListener(this, 0));
            tvCancel.setOnClickListener(new DialogButtonClickListener(this, 1));

            Dialog alertDialog = dialog.create();
            // Touches outside the dialog do not dismiss it.
            alertDialog.setCanceledOnTouchOutside(false);
            // Color 0 is fully transparent, so the window's default frame background disappears
            // and only the layout's own background shows.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The screen behind the dialog is darkened at 40 percent.
            alertDialog.getWindow().setDimAmount(0.4f);
            return alertDialog;
        }
        // getResourceName returns the full package:id/name form, so a missing card would be
        // reported as the package followed by :id/cll_t13.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Marks the back image and the card of the chosen old product as selected
    public static void updateSelection(OldDeviceBinding binding, int productId) {
        // Each flag is a plain equality test, so an id matching none of the six clears every back
        // image. For example, passing ProductModel.T13_OLD.getProductId() sets only ivBackT13 to
        // true, provided the six ids differ.
        binding.ivBackTw92.setSelected(productId == ProductModel.TW92_OLD.getProductId());
        binding.ivBackTw93.setSelected(productId == ProductModel.TW93_OLD.getProductId());
        binding.ivBackTw35.setSelected(productId == ProductModel.TW35_OLD.getProductId());
        binding.ivBackT13.setSelected(productId == ProductModel.T13_OLD.getProductId());
        binding.ivBackT18.setSelected(productId == ProductModel.T18_OLD.getProductId());
        binding.ivBackAw25.setSelected(productId == ProductModel.AW25_OLD.getProductId());

        // The cards get the same tests as the back images. The stv text views are not touched
        // here, so the text selection made at creation stays as it was.
        binding.cllTw92.setSelected(productId == ProductModel.TW92_OLD.getProductId());
        binding.cllTw93.setSelected(productId == ProductModel.TW93_OLD.getProductId());
        binding.cllTw35.setSelected(productId == ProductModel.TW35_OLD.getProductId());
        binding.cllT13.setSelected(productId == ProductModel.T13_OLD.getProductId());
        binding.cllT18.setSelected(productId == ProductModel.T18_OLD.getProductId());
        binding.cllAw25.setSelected(productId == ProductModel.AW25_OLD.getProductId());
    }
}
