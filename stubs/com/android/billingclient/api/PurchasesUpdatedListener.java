// Stand-in for Google Play Billing (billing 4.0.0 names), a billing service that cannot be reached
// here. Not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null when the flow ended without one. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
