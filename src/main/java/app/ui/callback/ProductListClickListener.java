/*
 * Starts the Intent supplied at construction with a product_type extra chosen by the int type.
 * Type 0 sends 3, 1 sends 4, 2 sends 5, and any other value sends 8.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.selviro.sanshui.ui.activity.ProductListActivity;

public final class ProductListClickListener implements View.OnClickListener {

    public final int type;
    public final ProductListActivity activity;
    public final Intent intent;

    public ProductListClickListener(ProductListActivity productListActivity, Intent intent, int i) {
        this.type = i;
        this.activity = productListActivity;
        this.intent = intent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProductListActivity activity = this.activity;
        Intent intent = this.intent;
        switch (this.type) {
            case 0:
                int i = ProductListActivity.defaultValue;
                // putExtra overwrites an existing key, so when the same Intent object is clicked
                // through more than once, each launch carries only the latest value.
                intent.putExtra("product_type", 3);
                activity.startActivity(intent);
                return;
            case 1:
                intent.putExtra("product_type", 4);
                activity.startActivity(intent);
                return;
            case 2:
                intent.putExtra("product_type", 5);
                activity.startActivity(intent);
                return;
            default:
                intent.putExtra("product_type", 8);
                activity.startActivity(intent);
                return;
        }
    }
}
