package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play Billing: a purchase the store answered with. */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String productType;
    private final int purchaseState;
    private final String purchaseToken;
    private boolean acknowledged;

    Purchase(String productId, String productType, int purchaseState, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    String getProductType() {
        return productType;
    }

    /**
     * The library's Purchase is read-only; here acknowledgePurchase flips this flag on the shared
     * object, so earlier references see it.
     */
    void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
