package adapter;

import com.selviro.sanshui.data.response.ProductInfo;

/**
 * Told which product in a product list was tapped.
 */
public interface ProductSelectListener {
    void openProductDetail(ProductInfo product);

    /** The same as openProductDetail. */
    default void onProductSelected(ProductInfo product) {
        openProductDetail(product);
    }
}
