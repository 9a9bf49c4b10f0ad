/*
 * Forwards a tapped recharge item into the choose fragment's view model as the selected product,
 * or does nothing without one.
 */
package app.recharge

import com.tortevan.official.network.api.dataModel.RechargeData

class RechargeSelectListener(
    private val fragment: RechargeChooseFragment
) : RechargeCaseAdapter.OnItemSelectedListener {

    override fun onItemSelected(item: RechargeData) {
        fragment.getViewModel()?.selectedProduct?.value = item
    }

}
