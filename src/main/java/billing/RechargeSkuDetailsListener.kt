package billing

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.tortevan.official.view.recharge.RechargeActivity

/**
 * Starts the store's purchase flow for the order's product once its details arrive; nothing starts
 * when the store doesn't list the product.
 */
class RechargeSkuDetailsListener(
    private val productId: String,
    private val activity: RechargeActivity
) : SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        skuDetailsList?.firstOrNull { it.sku == productId }?.let {
            activity.billingClient?.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
        }
    }

}
