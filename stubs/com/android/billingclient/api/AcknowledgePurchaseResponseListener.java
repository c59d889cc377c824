package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the answer to acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
