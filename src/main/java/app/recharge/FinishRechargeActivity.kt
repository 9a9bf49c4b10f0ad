/*
 * A no-argument callback that finishes the recharge activity it was built with.
 */
package app.recharge

import com.tortevan.official.view.recharge.RechargeActivity

class FinishRechargeActivity(
    private val activity: RechargeActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
