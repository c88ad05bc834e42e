/*
 * Starts a device search on OwsActivity for one product model, chosen by the int given at
 * construction. Each type from 0 to 18 maps to a fixed ProductModel, and only that model's product
 * id is passed to openSearch. Every value outside that range maps to W33. The same class is thus
 * reused for each model, with a different int per instance.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.OwsActivity;

import model.ProductModel;

public final class OwsDeviceClickListener implements View.OnClickListener {

    public final int type;
    public final OwsActivity activity;

    public OwsDeviceClickListener(OwsActivity owsActivity, int i) {
        this.type = i;
        this.activity = owsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OwsActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = OwsActivity.DEFAULT_INDEX;
                // Type 0 searches for TW92, and the other types follow the case order below; for
                // example, 4 gives AW39 and 18 gives T15.
                activity.openSearch(ProductModel.TW92.getProductId());
                return;
            case 1:
                activity.openSearch(ProductModel.T20.getProductId());
                return;
            case 2:
                activity.openSearch(ProductModel.W27.getProductId());
                return;
            case 3:
                activity.openSearch(ProductModel.W52.getProductId());
                return;
            case 4:
                activity.openSearch(ProductModel.AW39.getProductId());
                return;
            case 5:
                activity.openSearch(ProductModel.W41.getProductId());
                return;
            case 6:
                activity.openSearch(ProductModel.W63.getProductId());
                return;
            case 7:
                activity.openSearch(ProductModel.W30.getProductId());
                return;
            case 8:
                activity.openSearch(ProductModel.W31.getProductId());
                return;
            case 9:
                activity.openSearch(ProductModel.AW29.getProductId());
                return;
            case 10:
                activity.openSearch(ProductModel.AW35.getProductId());
                return;
            case 11:
                activity.openSearch(ProductModel.W92Pro.getProductId());
                return;
            case 12:
                activity.openSearch(ProductModel.T18.getProductId());
                return;
            case 13:
                activity.openSearch(ProductModel.T19.getProductId());
                return;
            case 14:
                activity.openSearch(ProductModel.TW93.getProductId());
                return;
            case 15:
                activity.openSearch(ProductModel.AW25.getProductId());
                return;
            case 16:
                activity.openSearch(ProductModel.T36.getProductId());
                return;
            case 17:
                activity.openSearch(ProductModel.T26.getProductId());
                return;
            case 18:
                activity.openSearch(ProductModel.T15.getProductId());
                return;
            // Every value outside 0 to 18, such as 19, 25 or -1, lands here, so it searches for
            // W33 rather than failing.
            default:
                activity.openSearch(ProductModel.W33.getProductId());
                return;
        }
    }
}
