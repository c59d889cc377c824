package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.v_2;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements s_2, g_2
{

    private Context context;
    private d_2 billingClient;

    private static PurchaseStateListener listener;
    private static BillingManager instance;

    private BillingManager(Context context)
    {
        this.context = context;
        billingClient = d_2.c(context)
                .b(o_2.c().b().a())
                .c(this)
                .a();
        startConnection();
    }

    private void acknowledgePurchase(Purchase purchase) {
        com.android.billingclient.api.a_2 params = a_2.b()
                .b(purchase.d())
                .a();
        billingClient.a(params, response -> BillingManager.this.onAcknowledged(response)
        );
    }

    private void queryInAppPurchases() {
        d_2 client = billingClient;
        r_2 purchasesResponseListener = new r_2()
        {
            @Override
            public void a(i_2 responseCode,
                          List purchases)
            {
                // response code 0: OK
                if (responseCode.c() == 0)
                {
                    for (Purchase purchase : (List<Purchase>) purchases)
                    {
                        if (purchase.f())
                        {
                            notifyPurchased(true);
                        } else
                        {
                            // purchase state 2: pending
                            if (purchase.c() != 2)
                            {
                                acknowledgePurchase(purchase);
                            }
                        }
                    }
                }
            }
        };
        v_2 queryParams = v_2.b()
                .b("inapp").a();
        client.e(queryParams, purchasesResponseListener);
    }

    public static BillingManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BillingManager(context);
        }
        if (context instanceof PurchaseStateListener) {
            listener = (PurchaseStateListener) context;
        }
        return instance;
    }

    private void onAcknowledged(i_2 billingResult)
    {
        if (billingResult.c() == 0)
        {
            notifyPurchased(true);
        }
    }

    private void retryConnection() {
        startConnection();
    }

    private void onInappQueried(i_2 billingResult, List<Purchase> list)
    {
        if (billingResult.c() == 0)
        {

            if (!list.isEmpty() && containsPurchased(list))
            {
                AppPrefs.setPurchased(context, true);
            } else {
                AppPrefs.setPurchased(context, false);
            }
        }
    }

    private void onSubsQueried(i_2 billingResult, List<Purchase> list)
    {
        if (billingResult.c() == 0)
        {
            if (!list.isEmpty() && containsPurchased(list)) {
                AppPrefs.setPurchased(context, true);
                AppPrefs.setCurrentSub(context, (String) list.get(0).b().get(0));
            }

            else {
                AppPrefs.setCurrentSub(context, "");
                v_2 inappsQueryParams = v_2.b().b("inapp").a();
                billingClient.e(inappsQueryParams, (billingResult1, list1) -> onInappQueried(billingResult1, list1));
            }
        }
    }
    
    private static void collectSubsDetails(List<p_2> result, ProductListCallback callback, i_2 billingResult, u_2 productDetailsList)
    {
        if (billingResult.c() == 0)
        {
            result.addAll(productDetailsList.a());
        }
        callback.onProductsLoaded(result);
    }

    private void collectInappDetails(List<p_2> result,
                                                 ProductListCallback callback,
                                                 i_2 billingResult,
                                                 u_2 productDetailsList)
    {
        if (billingResult.c() == 0)
        {
            result.addAll(productDetailsList.a());
        }
        t_2.a_2 inappQueryParams = t_2.a().b(inappProducts);
        billingClient.d(inappQueryParams.a(), (billingResult1, productDetailsList1) -> collectSubsDetails(result, callback, billingResult1, productDetailsList1));
    }

    private void notifyPurchased(boolean isPurchased) {
        if (BillingManager.listener != null) {
            BillingManager.listener.onPurchaseUpdated(isPurchased);
        }
    }
    
    private boolean containsPurchased(List<Purchase> purchases)
    {
        for (Purchase purchase : purchases)
        {
            // purchase state 1: purchased
            if (purchase.c() == 1)
                return true;
        }
        return false;
    }

    public static final List<t_2.b_2> subsProducts = new ArrayList<>();
    public static final List<t_2.b_2> inappProducts = new ArrayList<>();

    static
    {
        subsProducts.add(t_2.b_2.a().b("weekly_2").c("subs").a());
        subsProducts.add(t_2.b_2.a().b("weekly_new").c("subs").a());
        subsProducts.add(t_2.b_2.a().b("montly_2").c("subs").a());
        subsProducts.add(t_2.b_2.a().b("monthly_new").c("subs").a());
        subsProducts.add(t_2.b_2.a().b("one_year").c("subs").a());
        subsProducts.add(t_2.b_2.a().b("yearly_new").c("subs").a());

        inappProducts.add(t_2.b_2.a().b("lifetime_2").c("inapp").a());
        inappProducts.add(t_2.b_2.a().b("lifetime2").c("inapp").a());
        inappProducts.add(t_2.b_2.a().b("lifetime_no_discount").c("inapp").a());
    }

    public void setPurchaseStateListener(PurchaseStateListener listener)
    {
        BillingManager.listener = listener;
    }

    private void startConnection()
    {
        billingClient.f(this);
    }

    @Override public void a(i_2 billingResult)
    {
        if (billingResult.c() == 0) {
            v_2 queryParams = v_2.b().b("subs").a();
            billingClient.e(queryParams, (billingResult1, list) -> onSubsQueried(billingResult1, list));
        }

    }


    @Override public void b()
    {
        try
        {
            new Handler().postDelayed(() -> retryConnection(),
                    1500);
        } catch (Exception e)
        {
            e.printStackTrace();
            startConnection();
        }

    }


    @Override
    public void c(i_2 billingResult, List purchases)
    {
        int response = billingResult.c();
        switch (response) {
            // user canceled
            case 1 -> Log.d("hihi", "onPurchasesUpdated() user canceled");
            // item already owned
            case 7 -> queryInAppPurchases();
            // OK
            case 0 -> {
                if (purchases != null) {
                    for (Purchase purchase : (List<Purchase>) purchases) {
                        if (!purchase.f()) {
                            acknowledgePurchase(purchase);
                        } else {
                            notifyPurchased(true);
                        }
                    }
                }
            }
        }
    }

    public void launchPurchaseFlow(p_2 productDetails, Activity activity)
    {
        String relevantOfferToken = null;
        try {
            List<p_2.e_2> offerDetails = productDetails.e();
            relevantOfferToken = offerDetails.get(0).a();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<h_2.b_2> productDetailsParamsList = new ArrayList<>();
        if (relevantOfferToken == null) {
            productDetailsParamsList.add(h_2.b_2.b()
                    .c(productDetails)
                    .a());
        } else {
            productDetailsParamsList.add(h_2.b_2.b()
                    .c(productDetails)
                    .b(relevantOfferToken)
                    .a());
        }

                h_2.a_2 productsParams = h_2.b()
                        .b(productDetailsParamsList);
        h_2 params = productsParams.a();

        // Launch the billing flow
        billingClient.b(activity, params);
    }

    public void queryProducts(ProductListCallback callback)
    {

            List<p_2> result = new ArrayList<>();
            t_2.a_2 subsQueryParams =
            t_2.a().b(subsProducts);
            billingClient.d(subsQueryParams.a(), (billingResult, productDetailsList) -> {

                collectInappDetails(result, callback, billingResult, productDetailsList);
            });

    }
}
