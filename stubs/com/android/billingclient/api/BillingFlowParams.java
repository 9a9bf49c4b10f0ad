// Stand-in for Google Play Billing (billing 4.0.0 names), a billing service that cannot be reached
// here. Not the real library.
package com.android.billingclient.api;

public final class BillingFlowParams {

    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }
            return new BillingFlowParams(skuDetails);
        }
    }
}
