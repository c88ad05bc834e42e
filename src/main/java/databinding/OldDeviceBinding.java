/*
 * Holds the views of an old-device dialog. There are six products, Aw25, T13, T18, Tw35, Tw92 and
 * Tw93, each with a ConstraintLayout card, a back ImageView and a ShapeTextView label. Cancel and
 * OK texts and two divider Views complete the dialog. Fields for one product share its suffix, so
 * cllTw35, ivBackTw35 and stvTw35 belong together.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeTextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_old_device: a card, a back image and a label per old product, then the
 * buttons and dividers.
 */
public final class OldDeviceBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout cllAw25;
    public final ConstraintLayout cllT13;
    public final ConstraintLayout cllT18;
    public final ConstraintLayout cllTw35;
    public final ConstraintLayout cllTw92;
    public final ConstraintLayout cllTw93;
    public final ImageView ivBackAw25;
    public final ImageView ivBackT13;
    public final ImageView ivBackT18;
    public final ImageView ivBackTw35;
    public final ImageView ivBackTw92;
    public final ImageView ivBackTw93;
    public final ShapeTextView stvAw25;
    public final ShapeTextView stvT13;
    public final ShapeTextView stvT18;
    public final ShapeTextView stvTw35;
    public final ShapeTextView stvTw92;
    public final ShapeTextView stvTw93;
    public final TextView tvCancel;
    public final TextView tvOk;
    public final View viewHeightLine;
    public final View viewWidthLine;

    /**
     * The twenty-three parameters are grouped by kind, not by product: six cards, then six back
     * images, then six labels, each group in the same Aw25, T13, T18, Tw35, Tw92, Tw93 order.
     * tvCancel, tvOk, viewHeightLine and viewWidthLine follow. Arguments of one kind share a type,
     * so swapping two products inside a group still compiles.
     */
    public OldDeviceBinding(ConstraintLayout root, ConstraintLayout cllAw25, ConstraintLayout cllT13, ConstraintLayout cllT18, ConstraintLayout cllTw35, ConstraintLayout cllTw92, ConstraintLayout cllTw93, ImageView ivBackAw25, ImageView ivBackT13, ImageView ivBackT18, ImageView ivBackTw35, ImageView ivBackTw92, ImageView ivBackTw93, ShapeTextView stvAw25, ShapeTextView stvT13, ShapeTextView stvT18, ShapeTextView stvTw35, ShapeTextView stvTw92, ShapeTextView stvTw93, TextView tvCancel, TextView tvOk, View viewHeightLine, View viewWidthLine) {
        this.root = root;
        this.cllAw25 = cllAw25;
        this.cllT13 = cllT13;
        this.cllT18 = cllT18;
        this.cllTw35 = cllTw35;
        this.cllTw92 = cllTw92;
        this.cllTw93 = cllTw93;
        this.ivBackAw25 = ivBackAw25;
        this.ivBackT13 = ivBackT13;
        this.ivBackT18 = ivBackT18;
        this.ivBackTw35 = ivBackTw35;
        this.ivBackTw92 = ivBackTw92;
        this.ivBackTw93 = ivBackTw93;
        this.stvAw25 = stvAw25;
        this.stvT13 = stvT13;
        this.stvT18 = stvT18;
        this.stvTw35 = stvTw35;
        this.stvTw92 = stvTw92;
        this.stvTw93 = stvTw93;
        this.tvCancel = tvCancel;
        this.tvOk = tvOk;
        this.viewHeightLine = viewHeightLine;
        this.viewWidthLine = viewWidthLine;
    }

    /**
     * Returns the root ConstraintLayout typed only as View.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
