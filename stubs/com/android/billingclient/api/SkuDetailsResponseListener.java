// Stand-in for Google Play Billing (billing 4.0.0 names), a billing service that cannot be reached
// here. Not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    /** skuDetailsList is null when the query could not be made. */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
