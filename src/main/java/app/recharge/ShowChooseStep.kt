/*
 * Sets the recharge view model's mode state to the choose step; does nothing without a view model.
 */
package app.recharge

import com.tortevan.official.view.recharge.RechargeActivity

class ShowChooseStep(private val activity: RechargeActivity) : () -> Unit {

    override operator fun invoke() {
        activity.viewModel?.modeState?.value = RechargeActivity.RechargeStep.CHOOSE
    }

}
