package app.billing;

import com.android.billingclient.api.p_2;

import java.util.List;

public interface ProductListCallback
{
    void onProductsLoaded(List<p_2> products);

}
