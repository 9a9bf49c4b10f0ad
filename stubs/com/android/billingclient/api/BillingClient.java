// Stand-in for Google Play Billing (billing 4.0.0 names), a billing service that cannot be reached
// here. Not the real library. It answers unpaid: a purchase flow ends USER_CANCELED and no purchase
// is owned. Only a test's own call to setTestPurchase makes the next purchase flow paid; that
// purchase is then reported as Play would (onPurchasesUpdated, queryPurchasesAsync) until it is
// consumed. Results come on the main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** The token the next purchase flow pays with; null: the flow is cancelled. */
    private static String testPurchaseToken;
    /** Purchases paid and not yet consumed, as the Play account holds them. */
    private static final List<Purchase> OWNED = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: starts from an account that owns nothing, and the next purchase flow is paid
     * with this purchase token (null: it is cancelled, like every flow without this call).
     */
    @VisibleForTesting
    public static void setTestPurchase(String purchaseToken) {
        synchronized (OWNED) {
            OWNED.clear();
            testPurchaseToken = purchaseToken;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Play may then report pending purchases; the stand-in makes none. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (TextUtils.isEmpty(sku)) {
                throw new IllegalArgumentException("SKU must be set.");
            }
            details.add(new SkuDetails(sku));
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Opens no purchase screen: the outcome reaches the PurchasesUpdatedListener afterwards. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final Purchase purchase;
        synchronized (OWNED) {
            purchase = testPurchaseToken == null ? null : new Purchase(params.getSkuDetails().getSku(), testPurchaseToken);
            testPurchaseToken = null;
            if (purchase != null) {
                OWNED.add(purchase);
            }
        }
        if (purchase == null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            final List<Purchase> purchases = new ArrayList<>(Collections.singletonList(purchase));
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), purchases));
            return;
        }
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (OWNED) {
                purchases.addAll(OWNED);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (OWNED) {
                for (Purchase purchase : OWNED) {
                    if (purchase.getPurchaseToken().equals(token)) {
                        OWNED.remove(purchase);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        post(() -> listener.onConsumeResponse(result, token));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
