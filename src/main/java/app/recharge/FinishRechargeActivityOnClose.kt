/*
 * A no-argument callback whose invocation finishes the given recharge activity.
 */
package app.recharge

import com.tortevan.official.view.recharge.RechargeActivity

class FinishRechargeActivityOnClose(
    private val activity: RechargeActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
