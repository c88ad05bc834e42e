/*
 * Switches ProductDetailActivity's tabs from the int given at construction: 0 selects tab 1, 1
 * selects tab 2, and every other value, negatives included, selects tab 3.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.sanshui.ui.activity.ProductDetailActivity;

public final class ProductDetailClickListener implements View.OnClickListener {

    public final int type;
    public final ProductDetailActivity activity;

    public ProductDetailClickListener(ProductDetailActivity productDetailActivity, int i) {
        this.type = i;
        this.activity = productDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProductDetailActivity activity = this.activity;
        switch (this.type) {
            case 0:
                int i = ProductDetailActivity.defaultValue;
                activity.selectTab(1);
                return;
            case 1:
                activity.selectTab(2);
                return;
            // Values such as 2, 7 or -1 all land here, so only 0 and 1 pick distinct tabs.
            default:
                activity.selectTab(3);
                return;
        }
    }
}
