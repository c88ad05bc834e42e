/*
 * Starts a product search from the TWS category screen through TwsActivity.openSearchWithPid, for
 * the model chosen by mode. Modes 0 to 9 each pick one ProductModel constant, in the order of the
 * switch. Any other mode, positive or negative, falls to the default constant.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.TwsActivity;

import model.ProductModel;

public final class TwsClickListener implements View.OnClickListener {
    /**
     * Fixed per button at construction; the activity must wire each button with the index of the
     * model it shows.
     */
    public final int mode;
    public final TwsActivity activity;

    public TwsClickListener(TwsActivity twsActivity, int i) {
        this.mode = i;
        this.activity = twsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = TwsActivity.DEFAULT_TAB;
                this.activity.getClass();
                // The product ID comes from the ProductModel constant, not from the clicked view.
                this.activity.openSearchWithPid(ProductModel.AW26.getProductId());
                return;
            case 1:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.AW31.getProductId());
                return;
            case 2:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.W58.getProductId());
                return;
            case 3:
                this.activity.getClass();
                // Mode 3 searches for the same ID that HandAddDeviceClickListener reaches with
                // type 6.
                this.activity.openSearchWithPid(ProductModel.W28.getProductId());
                return;
            case 4:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.W22_PRO.getProductId());
                return;
            case 5:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.T22_PRO.getProductId());
                return;
            case 6:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.W40.getProductId());
                return;
            case 7:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.Super_Clip.getProductId());
                return;
            case 8:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.W39.getProductId());
                return;
            case 9:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.W68.getProductId());
                return;
            // 10 and every unlisted value land here, so a wrongly numbered button still starts a
            // search.
            default:
                this.activity.getClass();
                this.activity.openSearchWithPid(ProductModel.AW30.getProductId());
                return;
        }
    }
}
