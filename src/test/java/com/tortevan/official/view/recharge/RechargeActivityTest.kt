/*
 * Walks RechargeActivity through choosing a plan, paying and ending, against a BackendServer on
 * port 8765 and a BillingClient whose test purchase each test sets or clears. The activity's
 * viewModel.modeState reports the step: CHOOSE, PAYMENT, COMPLETE or FAIL. While a purchase is
 * unsettled, AppPrefs holds the order number under the product id. Tests check the server's point
 * balance, whether that entry was removed and whether the store still owns a purchase; after a
 * finished recharge it owns none.
 */
package com.tortevan.official.view.recharge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.locale.ApiClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.tortevan.official.R
import com.tortevan.official.view.recharge.RechargeActivity.RechargeStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration

/** Recharge through RechargeActivity, against the backend and Play Billing stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer().start(8765)
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
        // Clears any test purchase left by an earlier test; with none set, paying yields no
        // purchase.
        BillingClient.setTestPurchase(null)
    }

    @After
    fun tearDown() = server.stop()

    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for up to 10 seconds of wall time. Each round sleeps 20 ms so server and billing
     * threads progress, then runs 20 ms of main looper work. When time runs out it throws
     * IllegalStateException saying timed out.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    private fun points() = ApiClient.api.getMemberData("en").execute().body()!!.data.point

    private fun start(): RechargeActivity = Robolectric.buildActivity(RechargeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RechargeActivity::class.java)).setup().get()

    /** Chooses the plan at row (0: 300 points for 300, 1: 1000 points for 950) and taps Next. */
    private fun toPayment(row: Int): RechargeActivity {
        val activity = start()
        val list = activity.v(R.id.rv_recharge_case) as RecyclerView
        // The row is clicked once its holder is bound.
        waitUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Next moves from CHOOSE to PAYMENT, and the idle lets the step change run.
        activity.v(R.id.btn_next).performClick()
        idle()
        return activity
    }

    private fun RechargeActivity.v(id: Int): View = findViewById(id)!!

    private fun RechargeActivity.text(id: Int) = (v(id) as TextView).text.toString()

    @Test
    fun choosePlanShowsItsPointsAndPriceEnablesNextAndCancelCloses() {
        val activity = start()
        val list = activity.v(R.id.rv_recharge_case) as RecyclerView
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("1000 points", row.findViewById<TextView>(R.id.tv_recharge_case_title)!!.text.toString())
        assertEquals("$950", row.findViewById<TextView>(R.id.tv_recharge_case_price)!!.text.toString())
        // Next stays disabled until a plan is picked.
        assertFalse(activity.v(R.id.btn_next).isEnabled)
        row.performClick()
        idle()
        assertTrue(activity.v(R.id.btn_next).isEnabled)
        // Previous on the choose step closes the screen.
        activity.v(R.id.btn_previous).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun payingWithoutAPurchaseKeepsTheOrderAndStaysUnpaid() {
        val activity = toPayment(1)
        assertEquals("1000 points", activity.text(R.id.tv_recharge_case_content))
        assertEquals("$950", activity.text(R.id.tv_recharge_price_content))
        activity.v(R.id.btn_next).performClick()
        // The order number is saved under points_1000 before billing, so this wait marks the pay
        // attempt as started.
        waitUntil { AppPrefs.preferences.contains("points_1000") }
        idle(600)
        assertEquals(RechargeStep.PAYMENT, activity.viewModel!!.modeState.value)
        assertEquals(View.GONE, activity.v(R.id.btn_complete).visibility)
        // Without a purchase the step stays PAYMENT, complete stays hidden and the balance keeps
        // its 500.
        assertEquals(500, points())
    }

    @Test
    fun payingWithATestPurchaseAddsThePointsConsumesAndReturnsThem() {
        BillingClient.setTestPurchase("token-paid")
        val activity = toPayment(1)
        activity.v(R.id.btn_next).performClick()
        waitUntil { activity.viewModel!!.modeState.value == RechargeStep.COMPLETE }
        idle()
        // 500 plus the 1000 bought gives 1500, and the saved order entry is removed once verified.
        assertEquals(1500, points())
        assertEquals(activity.getString(R.string.recharge_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(AppPrefs.preferences.contains("points_1000"))
        var owned: List<Purchase>? = null
        // An empty answer from queryPurchasesAsync shows the purchase was consumed.
        activity.billingClient!!.queryPurchasesAsync("inapp") { _, purchases -> owned = purchases }
        idle()
        assertEquals(0, owned!!.size)
        activity.v(R.id.btn_complete).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Complete hands the bought points back as RechargePoint with RESULT_OK.
        assertEquals(1000, shadowOf(activity).resultIntent.getIntExtra("RechargePoint", 0))
    }

    @Test
    fun startVerifiesAndConsumesAPurchaseLeftUnfinished() {
        // An earlier run ordered the 1000-point plan and was paid, but ended before the check.
        val order = ApiClient.api.createOrder(1, 2, 4).execute().body()!!.data
        // Saves the order number under its product id, as an unfinished pay attempt would.
        AppPrefs.preferences.edit().putString(order.google_product_id, order.order_no).commit()
        BillingClient.setTestPurchase("token-left")
        // A separate client buys the product, so the store owns an unconsumed purchase before the
        // activity starts.
        val store = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener { _, _ -> }.build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(listOf(order.google_product_id)).setType("inapp").build()) { _, details ->
            store.launchBillingFlow(null, BillingFlowParams.newBuilder().setSkuDetails(details!![0]).build())
        }
        idle()

        // Just starting the activity finds the saved entry, verifies it and consumes the purchase,
        // while the screen stays on CHOOSE.
        val activity = start()
        waitUntil { !AppPrefs.preferences.contains("points_1000") }
        assertEquals(1500, points())
        assertEquals(RechargeStep.CHOOSE, activity.viewModel!!.modeState.value)
        var owned: List<Purchase>? = null
        store.queryPurchasesAsync("inapp") { _, purchases -> owned = purchases }
        idle()
        assertEquals(0, owned!!.size)
    }

    @Test
    fun backStepsFromPaymentToChooseAndThenCloses() {
        val activity = toPayment(0)
        // Back from PAYMENT returns to CHOOSE and re-adds the choose fragment; back on CHOOSE
        // finishes with RESULT_CANCELED.
        activity.v(R.id.imgv_back).performClick()
        idle(600)
        assertEquals(RechargeStep.CHOOSE, activity.viewModel!!.modeState.value)
        assertTrue(activity.chooseFragment.isAdded)
        activity.v(R.id.imgv_back).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aPurchaseTheServerRefusesEndsInTheFailStepWithItsMessage() {
        // The store's token was already spent on another order of this member.
        val other = ApiClient.api.createOrder(1, 1, 4).execute().body()!!.data
        // Verifying the other order with token-spent uses up that token and credits it, which is
        // why the balance reads 800 rather than 500.
        ApiClient.api.verifyOrder("token-spent", other.google_product_id, other.order_no).execute()
        BillingClient.setTestPurchase("token-spent")
        val activity = toPayment(1)
        activity.v(R.id.btn_next).performClick()
        waitUntil { activity.viewModel!!.modeState.value == RechargeStep.FAIL }
        // The server's refusal text is shown as a toast, complete becomes visible, the balance
        // stays 800 and the order entry stays saved.
        assertEquals("This purchase has already been used.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.v(R.id.btn_complete).visibility)
        assertEquals(800, points())
        assertTrue(AppPrefs.preferences.contains("points_1000"))
    }
}
