/*
 * Starts the Intent given at construction for a product selected in a list. The product's images
 * travel through the static AppFlags.productImages list. Its name, id, instructions page and
 * description travel as Intent extras. All switch branches do the same work, so the position value
 * does not change the result.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.ui.activity.ProductListActivity;

import model.AppFlags;

public final class ProductListItemHandler implements adapter.ProductSelectListener {

    /**
     * Set per instance at construction; since all four switch branches are identical, any value,
     * including negatives or values above 3, behaves the same.
     */
    public final int position;
    /** The list screen that opens the detail: ProductListActivity or ProductListDetailActivity. */
    public final Context activity;
    public final Intent intent;

    public ProductListItemHandler(Context productListActivity, Intent intent, int i) {
        this.position = i;
        this.activity = productListActivity;
        this.intent = intent;
    }

    public final void openProductDetail(ProductInfo productInfo) {
        int i;
        int i2 = this.position;
        Intent intent = this.intent;
        Context context = this.activity;
        switch (i2) {
            case 0:
                i = ProductListActivity.defaultValue;
                // The list is cleared before filling so images from a previously opened product do
                // not pile up; the images travel only through this shared static list and are
                // never put on the Intent.
                AppFlags.productImages.clear();
                AppFlags.productImages.addAll(productInfo.getImage());
                // This instance reuses one Intent for every selection, and putExtra overwrites
                // each key, so each launch carries only the latest product's values.
                intent.putExtra("product_detail_name", productInfo.getName());
                intent.putExtra("product_id", productInfo.getPid());
                intent.putExtra("product_detail_page", productInfo.getInstructionsPage());
                intent.putExtra("product_detail_desc", productInfo.getDesc());
                context.startActivity(intent);
                return;
            case 1:
                i = ProductListActivity.defaultValue;
                AppFlags.productImages.clear();
                AppFlags.productImages.addAll(productInfo.getImage());
                intent.putExtra("product_detail_name", productInfo.getName());
                intent.putExtra("product_id", productInfo.getPid());
                intent.putExtra("product_detail_page", productInfo.getInstructionsPage());
                intent.putExtra("product_detail_desc", productInfo.getDesc());
                context.startActivity(intent);
                return;
            case 2:
                i = ProductListActivity.defaultValue;
                AppFlags.productImages.clear();
                AppFlags.productImages.addAll(productInfo.getImage());
                intent.putExtra("product_detail_name", productInfo.getName());
                intent.putExtra("product_id", productInfo.getPid());
                intent.putExtra("product_detail_page", productInfo.getInstructionsPage());
                intent.putExtra("product_detail_desc", productInfo.getDesc());
                context.startActivity(intent);
                return;
            default:
                i = ProductListActivity.defaultValue;
                AppFlags.productImages.clear();
                AppFlags.productImages.addAll(productInfo.getImage());
                intent.putExtra("product_detail_name", productInfo.getName());
                intent.putExtra("product_id", productInfo.getPid());
                intent.putExtra("product_detail_page", productInfo.getInstructionsPage());
                intent.putExtra("product_detail_desc", productInfo.getDesc());
                context.startActivity(intent);
                return;
        }
    }
}
