package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

/**
 * Stand-in for Google Play Billing: the store's answers. It connects at once; a product details
 * query lists each queried product that has a price in the settings file (productId=formatted
 * price): the file named by the system property {@code billing.settings}, else
 * {@code stubs/settings/billing.properties} under the working directory. It finds no purchase and
 * answers every purchase flow as not paid; only test code (in this package, among the tests) may
 * replace {@link #purchaseAnswer}.
 * Answers are delivered on the main thread, as the library does.
 */
public final class BillingClientImpl extends BillingClient {
    public static final String SETTINGS_PROPERTY = "billing.settings";
    public static final String DEFAULT_SETTINGS_FILE = "stubs/settings/billing.properties";

    /** What the store account owns; filled only by purchases that an answer made paid. */
    static final List<Purchase> owned = new ArrayList<>();
    /** The store's answer to a purchase flow: no purchase, i.e. not paid. */
    static Function<ProductDetails, Purchase> purchaseAnswer = product -> null;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BillingClientImpl(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static Properties readSettings() {
        String named = System.getProperty(SETTINGS_PROPERTY);
        File file = new File(named != null ? named : DEFAULT_SETTINGS_FILE);
        Properties settings = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            } catch (IOException e) {
                settings.clear();
            }
        }
        return settings;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        Properties settings = readSettings();
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            String price = settings.getProperty(product.getProductId());
            if (price != null) {
                found.add(new ProductDetails(product.getProductId(), product.getProductType(), price.trim()));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(found)));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (Purchase purchase : owned) {
                if (purchase.getProductType().equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.getProductDetailsParamsList().isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
        final Purchase purchase;
        synchronized (BillingClientImpl.class) {
            purchase = purchaseAnswer.apply(product);
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        if (purchasesUpdatedListener != null) {
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
            } else {
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.ERROR, "Not paid: the billing stand-in answers every purchase as not paid."), null));
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClientImpl.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.setAcknowledged(true);
                    code = BillingResponseCode.OK;
                }
            }
        }
        int answer = code;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(answer, "")));
    }
}
