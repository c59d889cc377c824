/*
 * Receives purchase-state changes, such as BillingManager reporting a confirmed purchase.
 */
package app.billing;

public interface PurchaseStateListener
{
    void onPurchaseUpdated(boolean isPurchased);

}
