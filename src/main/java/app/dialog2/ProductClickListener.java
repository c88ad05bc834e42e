/*
 * Handles taps on the product options of OldDeviceDialogFragment, one listener per option with an
 * action number from 0 to 5. Each branch takes one fixed ProductModel and passes its product ID,
 * together with the binding, to the static updateSelection. It then stores the same ID in the
 * shared static AppFlags.selectedProductId. The dialog isn't dismissed here.
 */
package app.dialog2;

import android.view.View;

import databinding.OldDeviceBinding;

import model.AppFlags;
import model.ProductModel;

import app.detector.TaggedTask;

public final class ProductClickListener implements View.OnClickListener {
    public final int action;
    public final OldDeviceDialogFragment dialog;
    /**
     * Passed to updateSelection on each tap and not read otherwise.
     */
    public final OldDeviceBinding host;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        OldDeviceBinding oldDeviceBinding = this.host;
        OldDeviceDialogFragment oldDeviceDialogFragment = this.dialog;
        // Mapping: 0 TW92_OLD, 1 TW93_OLD, 2 TW35_OLD, 3 T13_OLD, 4 T18_OLD, and default, meaning
        // 5 or any other value, AW25_OLD.
        switch (action) {
            case 0:
                // getClass on a null dialog throws NullPointerException before anything else
                // happens.
                oldDeviceDialogFragment.getClass();
                ProductModel tw92Model = ProductModel.TW92_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, tw92Model.getProductId());
                TaggedTask tw92Task = oldDeviceDialogFragment.callback;
                int tw92Id = tw92Model.getProductId();
                // callback must be set: getClass throws NullPointerException when it is null. That
                // happens after updateSelection has run but before selectedProductId is written.
                // For example, tapping option 3 with no callback hands the T13_OLD ID to
                // updateSelection and leaves the flag unchanged.
                tw92Task.getClass();
                // This static value is shared beyond this class, and each tap overwrites it, so
                // the last option tapped wins.
                AppFlags.selectedProductId = tw92Id;
                return;
            case 1:
                oldDeviceDialogFragment.getClass();
                ProductModel tw93Model = ProductModel.TW93_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, tw93Model.getProductId());
                TaggedTask tw93Task = oldDeviceDialogFragment.callback;
                int tw93Id = tw93Model.getProductId();
                tw93Task.getClass();
                AppFlags.selectedProductId = tw93Id;
                return;
            case 2:
                oldDeviceDialogFragment.getClass();
                ProductModel tw35Model = ProductModel.TW35_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, tw35Model.getProductId());
                TaggedTask tw35Task = oldDeviceDialogFragment.callback;
                int tw35Id = tw35Model.getProductId();
                tw35Task.getClass();
                AppFlags.selectedProductId = tw35Id;
                return;
            case 3:
                oldDeviceDialogFragment.getClass();
                ProductModel t13Model = ProductModel.T13_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, t13Model.getProductId());
                TaggedTask t13Task = oldDeviceDialogFragment.callback;
                int t13Id = t13Model.getProductId();
                t13Task.getClass();
                AppFlags.selectedProductId = t13Id;
                return;
            case 4:
                oldDeviceDialogFragment.getClass();
                ProductModel t18Model = ProductModel.T18_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, t18Model.getProductId());
                TaggedTask t18Task = oldDeviceDialogFragment.callback;
                int t18Id = t18Model.getProductId();
                t18Task.getClass();
                AppFlags.selectedProductId = t18Id;
                return;
            default:
                oldDeviceDialogFragment.getClass();
                ProductModel aw25Model = ProductModel.AW25_OLD;
                OldDeviceDialogFragment.updateSelection(oldDeviceBinding, aw25Model.getProductId());
                TaggedTask aw25Task = oldDeviceDialogFragment.callback;
                int aw25Id = aw25Model.getProductId();
                aw25Task.getClass();
                AppFlags.selectedProductId = aw25Id;
                return;
        }
    }

    public ProductClickListener(OldDeviceDialogFragment oldDeviceDialogFragment, OldDeviceBinding oldDeviceBinding, int action) {
        this.action = action;
        this.dialog = oldDeviceDialogFragment;
        this.host = oldDeviceBinding;
    }
}
