package checkout

import com.tortevan.official.view.recharge.RechargeActivity

/**
 * The back arrow of the recharge screen: the same step-aware back as the system back key.
 */
class BackClickAction(
    private val activity: RechargeActivity
) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }

}
