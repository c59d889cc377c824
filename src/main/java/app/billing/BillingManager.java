/*
 * Connects to Google Play Billing through one shared instance and keeps the purchase flag in
 * AppPrefs in line with the store. Construction starts the connection. A successful setup queries
 * subscription purchases first and falls back to one-time purchases only when no subscription is
 * purchased. Purchase results from the store and from acknowledgements reach the shared static
 * PurchaseStateListener through notifyPurchased. Product details are loaded by chaining a
 * subscription query into a one-time query, so the caller's callback runs once with both sets
 * merged. A lost connection is retried after a short delay.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener
{

    private Context context;
    private BillingClient billingClient;

    /**
     * Static, so one listener serves every caller and the last one set wins; while it is null,
     * purchase notifications are dropped.
     */
    private static PurchaseStateListener listener;
    private static BillingManager instance;

    private BillingManager(Context context)
    {
        this.context = context;
        // setListener(this) sends every purchase result to onPurchasesUpdated, and pending
        // purchases are enabled for one-time products only.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        // Connecting here means the setup result, and with it the first purchase sync, arrives in
        // onBillingSetupFinished without any call from outside.
        startConnection();
    }

    private void acknowledgePurchase(Purchase purchase) {
        com.android.billingclient.api.AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The result goes to onAcknowledged, so the listener hears of the purchase only after the
        // store accepts the acknowledgement.
        billingClient.acknowledgePurchase(params, response -> BillingManager.this.onAcknowledged(response)
        );
    }

    private void queryInAppPurchases() {
        BillingClient client = billingClient;
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult responseCode,
                          List purchases)
            {
                // response code 0: OK
                if (responseCode.getResponseCode() == 0)
                {
                    // Each acknowledged purchase sends its own notification, so three owned items
                    // give three onPurchaseUpdated(true) calls.
                    for (Purchase purchase : (List<Purchase>) purchases)
                    {
                        if (purchase.isAcknowledged())
                        {
                            notifyPurchased(true);
                        } else
                        {
                            // purchase state 2: pending
                            if (purchase.getPurchaseState() != 2)
                            {
                                // Pending purchases are skipped. Any other unacknowledged purchase
                                // is acknowledged first and then reported from onAcknowledged.
                                acknowledgePurchase(purchase);
                            }
                        }
                    }
                }
            }
        };
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp").build();
        client.queryPurchasesAsync(queryParams, purchasesResponseListener);
    }

    /**
     * Creates the instance on the first call only; on every call, a context that also implements
     * PurchaseStateListener becomes the shared listener.
     */
    public static BillingManager getInstance(Context context)
    {
        if (instance == null)
        {
            // The first caller's context is kept for the instance's lifetime and is used for all
            // later AppPrefs writes.
            instance = new BillingManager(context);
        }
        if (context instanceof PurchaseStateListener) {
            listener = (PurchaseStateListener) context;
        }
        return instance;
    }

    private void onAcknowledged(BillingResult billingResult)
    {
        if (billingResult.getResponseCode() == 0)
        {
            notifyPurchased(true);
        }
    }

    private void retryConnection() {
        startConnection();
    }

    private void onInappQueried(BillingResult billingResult, List<Purchase> list)
    {
        // A failed query leaves the stored flag untouched. On success the flag is rewritten either
        // way, so an empty list sets it to false.
        if (billingResult.getResponseCode() == 0)
        {

            if (!list.isEmpty() && containsPurchased(list))
            {
                AppPrefs.setPurchased(context, true);
            } else {
                AppPrefs.setPurchased(context, false);
            }
        }
    }

    private void onSubsQueried(BillingResult billingResult, List<Purchase> list)
    {
        if (billingResult.getResponseCode() == 0)
        {
            // Any purchase in state 1 sets the flag and skips the in-app query, so this branch
            // never writes false.
            if (!list.isEmpty() && containsPurchased(list)) {
                AppPrefs.setPurchased(context, true);
                // The recorded id is taken from the first purchase in the list and that purchase's
                // first product.
                AppPrefs.setCurrentSub(context, (String) list.get(0).getProducts().get(0));
            }

            else {
                // Without a purchased subscription, the current subscription is cleared and the
                // one-time purchases decide the flag.
                AppPrefs.setCurrentSub(context, "");
                QueryPurchasesParams inappsQueryParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                billingClient.queryPurchasesAsync(inappsQueryParams, (billingResult1, list1) -> onInappQueried(billingResult1, list1));
            }
        }
    }
    
    /**
     * This is the last step of queryProducts. It adds the one-time product details and calls the
     * callback even when this query or the earlier one failed, so every completed chain reaches
     * the callback once.
     */
    private static void collectSubsDetails(List<ProductDetails> result, ProductListCallback callback, BillingResult billingResult, QueryProductDetailsResult productDetailsList)
    {
        if (billingResult.getResponseCode() == 0)
        {
            result.addAll(productDetailsList.getProductDetailsList());
        }
        callback.onProductsLoaded(result);
    }

    private void collectInappDetails(List<ProductDetails> result,
                                                 ProductListCallback callback,
                                                 BillingResult billingResult,
                                                 QueryProductDetailsResult productDetailsList)
    {
        if (billingResult.getResponseCode() == 0)
        {
            result.addAll(productDetailsList.getProductDetailsList());
        }
        // This is the second step. After keeping the subscription details, it queries the one-time
        // products and passes the same list on.
        QueryProductDetailsParams.Builder inappQueryParams = QueryProductDetailsParams.newBuilder().setProductList(inappProducts);
        billingClient.queryProductDetailsAsync(inappQueryParams.build(), (billingResult1, productDetailsList1) -> collectSubsDetails(result, callback, billingResult1, productDetailsList1));
    }

    private void notifyPurchased(boolean isPurchased) {
        if (BillingManager.listener != null) {
            BillingManager.listener.onPurchaseUpdated(isPurchased);
        }
    }
    
    /**
     * Returns true as soon as one purchase is in state 1; an empty list returns false.
     */
    private boolean containsPurchased(List<Purchase> purchases)
    {
        for (Purchase purchase : purchases)
        {
            // purchase state 1: purchased
            if (purchase.getPurchaseState() == 1)
                return true;
        }
        return false;
    }

    /**
     * These are the product ids queried by queryProducts: six subscriptions and three one-time
     * products, each tagged with its product type.
     */
    public static final List<QueryProductDetailsParams.Product> subsProducts = new ArrayList<>();
    public static final List<QueryProductDetailsParams.Product> inappProducts = new ArrayList<>();

    static
    {
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("weekly_2").setProductType("subs").build());
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("weekly_new").setProductType("subs").build());
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("montly_2").setProductType("subs").build());
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("monthly_new").setProductType("subs").build());
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("one_year").setProductType("subs").build());
        subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("yearly_new").setProductType("subs").build());

        inappProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("lifetime_2").setProductType("inapp").build());
        inappProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("lifetime2").setProductType("inapp").build());
        inappProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("lifetime_no_discount").setProductType("inapp").build());
    }

    public void setPurchaseStateListener(PurchaseStateListener listener)
    {
        BillingManager.listener = listener;
    }

    private void startConnection()
    {
        billingClient.startConnection(this);
    }

    @Override public void onBillingSetupFinished(BillingResult billingResult)
    {
        // Only a successful setup starts the purchase sync; a failed setup does nothing further
        // here.
        if (billingResult.getResponseCode() == 0) {
            QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            billingClient.queryPurchasesAsync(queryParams, (billingResult1, list) -> onSubsQueried(billingResult1, list));
        }

    }


    @Override public void onBillingServiceDisconnected()
    {
        try
        {
            // Reconnects after 1500 ms on the current thread's looper. If the Handler cannot be
            // created, the catch reconnects at once instead.
            new Handler().postDelayed(() -> retryConnection(),
                    1500);
        } catch (Exception e)
        {
            e.printStackTrace();
            startConnection();
        }

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases)
    {
        int response = billingResult.getResponseCode();
        // Codes other than 0, 1 and 7 are ignored. Code 7 re-reads the owned one-time purchases so
        // they can be reported or acknowledged.
        switch (response) {
            // user canceled
            case 1 -> Log.d("hihi", "onPurchasesUpdated() user canceled");
            // item already owned
            case 7 -> queryInAppPurchases();
            // OK
            case 0 -> {
                // Each returned purchase is either acknowledged, with its notice deferred to
                // onAcknowledged, or reported at once if it is already acknowledged.
                if (purchases != null) {
                    for (Purchase purchase : (List<Purchase>) purchases) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        } else {
                            notifyPurchased(true);
                        }
                    }
                }
            }
        }
    }

    public void launchPurchaseFlow(ProductDetails productDetails, Activity activity)
    {
        String relevantOfferToken = null;
        // The first subscription offer's token is used. When there is no offer list or it is
        // empty, the exception is caught and the token stays null.
        try {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            relevantOfferToken = offerDetails.get(0).getOfferToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // A null token builds the product entry without setOfferToken.
        if (relevantOfferToken == null) {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(relevantOfferToken)
                    .build());
        }

                BillingFlowParams.Builder productsParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList);
        BillingFlowParams params = productsParams.build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, params);
    }

    public void queryProducts(ProductListCallback callback)
    {

            List<ProductDetails> result = new ArrayList<>();
            QueryProductDetailsParams.Builder subsQueryParams =
            QueryProductDetailsParams.newBuilder().setProductList(subsProducts);
            // Starts the two-step chain: subscription details first, then collectInappDetails
            // queries the one-time details, and collectSubsDetails hands the merged list to the
            // callback.
            billingClient.queryProductDetailsAsync(subsQueryParams.build(), (billingResult, productDetailsList) -> {

                collectInappDetails(result, callback, billingResult, productDetailsList);
            });

    }
}
