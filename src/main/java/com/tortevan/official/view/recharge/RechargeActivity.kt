/*
 * Runs an in-app top-up flow on Google Play Billing, with RechargeViewModel holding the steps, the
 * chosen product and the order state. onCreate subscribes RechargeObserver instances numbered 1 to
 * 6 to the view model's LiveData, then builds a single BillingClient with this activity as its
 * purchase listener and connects it, retrying after disconnects. Once setup succeeds, unconsumed
 * purchases are queried through a RechargeObserver numbered 0. Each purchase update is matched
 * either to the current orderData or to an order payload saved in AppPrefs under its sku, and is
 * then passed on for verification. Back navigation and the complete button use modeState to step
 * back, to finish, or to return the chosen product's points.
 */
package com.tortevan.official.view.recharge

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import checkout.BackClickAction
import app.recharge.PurchaseConsumeListener
import app.recharge.RechargeChooseFragment
import app.recharge.RechargeObserver
import app.recharge.RechargePaymentFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.OrderData
import app.common.AppPrefs
import factory.ViewModelFactory
import extensions.setOnClick
import extensions.setStatusBarColor
import recharge.RechargeRepository
import recharge.RechargeViewModel

class RechargeActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object {
        const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        fun consumePurchase(activity: RechargeActivity, purchaseToken: String, callback: (() -> Unit)?, index: Int) {
            Thread().run {
                // 創建要消耗的 ConsumeParams 和 PurchaseConsumeListener
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
                val purchaseConsumeListener = PurchaseConsumeListener(null)
                activity.billingClient?.consumeAsync(consumeParams, purchaseConsumeListener)
            }
        }
    }


    /**
     * Comes from BaseActivity's findViewModel and is null when that result is not a
     * RechargeViewModel, which is why every use in this class goes through a safe call.
     */
    val viewModel: RechargeViewModel? by lazy { findViewModel() as? RechargeViewModel }

    @JvmField val chooseFragment = RechargeChooseFragment()
    @JvmField val paymentFragment = RechargePaymentFragment()

    // Google billingClient
    @JvmField var billingClient: BillingClient? = null
    /**
     * Counts reconnect attempts since the last successful setup; confirmCanConnected caps it at 5
     * and resets it to 0 on success.
     */
    var retryCount: Int = DEFAULT_INDEX


    // Verify 需要用的資料
    @JvmField var orderData: OrderData? = null


    /* ----------------------------------------------------------------------------
                                        生命周期
       ---------------------------------------------------------------------------- */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)

        // 設置狀態欄背景顏色
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        findViewById<ImageView>(R.id.imgv_back).setOnClick(BackClickAction(this))

        // Each LiveData gets its own RechargeObserver with a distinct number from 1 to 6, and
        // number 0 is used for the purchase query in confirmCanConnected.
        viewModel?.modeState?.observe(this, RechargeObserver(this, 1))
        viewModel?.selectedProduct?.observe(this, RechargeObserver(this, 2))

        viewModel?.connectedOrderState?.observe(this, RechargeObserver(this, 3))

        viewModel?.orderData?.observe(this, RechargeObserver(this, 4))

        viewModel?.verifyState?.observe(this, RechargeObserver(this, 5))

        viewModel?.apiResult?.observe(this, RechargeObserver(this, 6))


        // A client is built only when none exists, and because the activity is its listener,
        // purchase results arrive in onPurchasesUpdated.
        if (billingClient == null) {
            // 連接 Google Play 支付服務
            val client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this@RechargeActivity).build()
            confirmCanConnected(client)
            this@RechargeActivity.billingClient = client
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Play Billing connection opened in onCreate.
        billingClient?.endConnection()
    }


    /* ----------------------------------------------------------------------------
                                    Override alone
       ---------------------------------------------------------------------------- */


    override fun createViewModel(): ViewModel? {
        // ViewModelProvider returns the same RechargeViewModel across configuration changes, and
        // the factory builds it with a new RechargeRepository only the first time.
        return ViewModelProvider(this, ViewModelFactory { RechargeViewModel(RechargeRepository()) }).get(RechargeViewModel::class.java)
    }


    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Results other than OK, or OK with a null list, are dropped here without any handling.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            val order: OrderData? = this@RechargeActivity.orderData
            purchases.forEach { purchase: Purchase ->

                // 與目前訂單的 google product id 相符時直接認證
                if (order != null && purchase.skus.contains(order.google_product_id)) {
                    // return@forEach moves on to the next purchase; it does not leave
                    // onPurchasesUpdated.
                    viewModel?.repository?.verifyOrder(purchase.purchaseToken, order.google_product_id, order.order_no, false)
                    return@forEach
                }

                // 找出本機已儲存訂單資料的 sku
                var subscribedPayload = ""
                // Takes the first sku with a non-blank payload saved in AppPrefs and records that
                // payload; if no sku has one, firstOrNull returns null and the purchase is
                // skipped. For skus ["a", "b"] where only "b" is saved, "b" and its payload are
                // used.
                purchase.skus.firstOrNull { sku: String ->
                    val subscribedOrder = AppPrefs.preferences.getString(sku, null)
                    if (subscribedOrder.isNullOrBlank()) {
                        false
                    } else {
                        subscribedPayload = subscribedOrder
                        true
                    }
                }?.let { sku: String ->
                    if (subscribedPayload.isBlank()) {
                        viewModel?.repository?.getConnectedOrder(purchase.purchaseToken, sku)
                    } else {
                        viewModel?.verifyOrder(purchase.purchaseToken, sku, subscribedPayload)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {

        // PAYMENT goes back to CHOOSE and stays on this screen, COMPLETE finishes with the points
        // result, and CHOOSE, FAIL or a null state just finish.
        when (this@RechargeActivity.viewModel?.modeState?.value) {
            RechargeStep.PAYMENT -> {
                this@RechargeActivity.viewModel?.modeState?.setValue(RechargeStep.CHOOSE)
            }
            RechargeStep.COMPLETE -> {
                finishWithResult()
            }
            else -> finish()
        }
    }


    /**
     * 結束頁面，並回傳選取商品的點數
     * @see viewModel.selectedProduct
     */
    fun finishWithResult() {
        // The launching intent is reused as the result data, so its existing extras go back with
        // RechargePoint.
        val data = this.intent
        // Falls back to 0 points when no product is selected. For example, a selected product with
        // point 100 returns RechargePoint = 100.
        val rechargeValue = this@RechargeActivity.viewModel?.selectedProduct?.value?.point ?: DEFAULT_INDEX
        setResult(RESULT_OK, data.putExtra("RechargePoint", rechargeValue))
        finish()
    }

    /**
     * Marks the complete step as active and leaves the payment image selected with its label no
     * longer activated, then swaps the unfinished buttons for a complete button that returns the
     * points.
     */
    fun showCompleteStep() {
        setStepActivated(findViewById(R.id.tv_complete), findViewById(R.id.imgv_complete))
        val paymentLabel = findViewById<TextView>(R.id.tv_payment)
        val paymentImage = findViewById<ImageView>(R.id.imgv_payment)
        paymentImage.isSelected = true
        paymentLabel.isActivated = false
        findViewById<Group>(R.id.gp_unCompleteBtn).visibility = View.GONE
        findViewById<TextView>(R.id.btn_complete).run {
            visibility = View.VISIBLE
            setOnClick { finishWithResult() }
        }
    }

    /**
     * Sets activated on both views and clears selected on the image, the reverse of what
     * showCompleteStep does to the payment image.
     */
    fun setStepActivated(strLabel: TextView, imgvLabel: ImageView) {
        imgvLabel.run {
            isSelected = false
            isActivated = true
        }
        strLabel.run {
            isActivated = true
        }
    }

    fun confirmCanConnected(client: BillingClient) {
        val listener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // 斷線時最多重新連接 5 次
                if (this@RechargeActivity.retryCount < 5) {
                    // The counter is reset only on successful setup, so after five failed
                    // reconnects it stays at 5 and later disconnects are not retried.
                    this@RechargeActivity.retryCount++
                    confirmCanConnected(client)
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    this@RechargeActivity.retryCount = DEFAULT_INDEX  // 重新連接，連接機制歸零

                    // 查詢尚未消耗的購買項目
                    Thread().run {
                        // Uses the billingClient field rather than the client parameter; results
                        // for INAPP purchases go to the RechargeObserver numbered 0.
                        this@RechargeActivity.billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP, RechargeObserver(this@RechargeActivity, 0))
                    }
                }
            }
        }

        client.startConnection(listener)
    }

    /**
     * The values modeState holds; onBackPressed treats FAIL the same as CHOOSE.
     */
    enum class RechargeStep {
        CHOOSE,
        PAYMENT,
        COMPLETE,
        FAIL
    }
}
