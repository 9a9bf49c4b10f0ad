// Stand-in for Google Play Billing (billing 4.0.0 names), a billing service that cannot be reached
// here. Not the real library.
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }
}
