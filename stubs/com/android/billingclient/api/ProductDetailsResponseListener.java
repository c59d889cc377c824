package com.android.billingclient.api;

/** Stand-in for Google Play Billing: the answer to queryProductDetailsAsync. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
