/*
 * Receives the list of product details once a product query finishes.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface ProductListCallback
{
    void onProductsLoaded(List<ProductDetails> products);

}
