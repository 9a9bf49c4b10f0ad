/*
 * Adapts a Play Billing consume callback to an optional function, calling it after every consume
 * response whatever the billing result.
 */
package app.recharge

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

class PurchaseConsumeListener(
    private val onFinished: (() -> Unit)?
) : ConsumeResponseListener {
    override fun onConsumeResponse(
        billingResult: BillingResult,
        purchaseToken: String
    ) {
        onFinished?.invoke()
    }
}
