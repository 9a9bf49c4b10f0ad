/*
 * When invoked, asks the recharge view model to create an order for the selected product's type
 * and id; does nothing without a view model or selection.
 */
package app.recharge

import com.tortevan.official.view.recharge.RechargeActivity

class PurchaseRechargeAction(
    private val activity: RechargeActivity
) : () -> Unit {

    override operator fun invoke() {
        activity.viewModel?.let { viewModel ->
            val data = viewModel.selectedProduct.value ?: return
            viewModel.actions.createOrder(
                data.type,
                data.id,
            )
        }
    }

}
