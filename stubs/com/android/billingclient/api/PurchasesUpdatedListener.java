package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing: the outcome of a purchase flow (purchases is null when nothing was bought). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
