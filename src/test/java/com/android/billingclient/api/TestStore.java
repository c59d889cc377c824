package com.android.billingclient.api;

/** Test code only: makes the billing stand-in's store answer purchases as paid, or as not paid again. */
public final class TestStore {
    private static int purchaseCount;

    private TestStore() {
    }

    public static synchronized void setPaid(boolean paid) {
        synchronized (BillingClientImpl.class) {
            if (paid) {
                BillingClientImpl.purchaseAnswer = product -> new Purchase(product.getProductId(), product.getProductType(),
                        Purchase.PurchaseState.PURCHASED, "test-token-" + (++purchaseCount));
            } else {
                BillingClientImpl.purchaseAnswer = product -> null;
                BillingClientImpl.owned.clear();
            }
        }
    }
}
