/*
 * Routes a click on one of the manual add-device entries to the next screen, chosen by the type
 * fixed at construction. Types 0, 3, 4 and 5 open the TWS, OWS, head and halter category screens.
 * The other types go to openSearchActivity with the product ID of a single ProductModel constant.
 * Any type above 10, and any negative one, falls to the default case.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.ui.activity.HalterActivity;
import com.selviro.sanshui.ui.activity.HandAddDeviceActivity;
import com.selviro.sanshui.ui.activity.HeadActivity;
import com.selviro.sanshui.ui.activity.OwsActivity;
import com.selviro.sanshui.ui.activity.TwsActivity;

import model.ProductModel;

public final class HandAddDeviceClickListener implements View.OnClickListener {
    /**
     * Index of the entry this listener serves; the activity must build each entry's listener with
     * the value whose case matches it.
     */
    public final int type;
    public final HandAddDeviceActivity activity;

    public HandAddDeviceClickListener(HandAddDeviceActivity handAddDeviceActivity, int i) {
        this.type = i;
        this.activity = handAddDeviceActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                int i = HandAddDeviceActivity.DEFAULT_FLAG;
                this.activity.getClass();
                // Category entries open their own list screen instead of a search, so the model is
                // picked there.
                this.activity.startActivity(new Intent(this.activity, TwsActivity.class));
                return;
            case 1:
                this.activity.getClass();
                // Single-model entries skip the category screens and search for one product ID
                // directly; the ID comes from the ProductModel constant, not from the clicked
                // view.
                this.activity.openSearchActivity(ProductModel.DT46.getProductId());
                return;
            case 2:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.DT11.getProductId());
                return;
            case 3:
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, OwsActivity.class));
                return;
            case 4:
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, HeadActivity.class));
                return;
            case 5:
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, HalterActivity.class));
                return;
            case 6:
                this.activity.getClass();
                // The same constant is reached from the TWS screen through TwsClickListener mode
                // 3, so both paths search for the same ID.
                this.activity.openSearchActivity(ProductModel.W28.getProductId());
                return;
            case 7:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.T22_PRO.getProductId());
                return;
            case 8:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.W22_PRO.getProductId());
                return;
            case 9:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.TW92.getProductId());
                return;
            case 10:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.AW25.getProductId());
                return;
            // Every type not listed, such as 11 or -1, lands here, so a wrongly numbered entry
            // still starts a search.
            default:
                this.activity.getClass();
                this.activity.openSearchActivity(ProductModel.T19.getProductId());
                return;
        }
    }
}
