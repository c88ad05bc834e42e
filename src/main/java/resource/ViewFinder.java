package resource;

import model.ProductModel;

/**
 * Looks up the image resources of products.
 */
public abstract class ViewFinder {
    /**
     * The product picture for a product id, or 0 (no image) when the id is unknown.
     */
    public static int getProductImage(int productId) {
        ProductModel product = ProductModel.getProductById(productId);
        return product == null ? 0 : product.getProductImage();
    }
}
