/*
 * Holds recharge screen state and exposes the repository's LiveData under view-facing names. These
 * fields reference the same objects, so observers see repository posts directly.
 */
package recharge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.RechargeData
import com.tortevan.official.view.recharge.RechargeActivity

class RechargeViewModel(
    val actions: OrderActions
) : ViewModel() {
    @JvmField val modeState = MutableLiveData(RechargeActivity.RechargeStep.CHOOSE)
    @JvmField val selectedProduct = MutableLiveData<RechargeData>()
    /**
     * Requires actions to be a RechargeRepository; any other OrderActions implementation makes
     * this cast throw during construction.
     */
    @JvmField val repository = actions as RechargeRepository
    @JvmField val apiResult = repository.errorResult
    @JvmField val rechargeList = repository.rechargeListResult
    @JvmField val orderData = repository.orderResult
    @JvmField val connectedOrderState = repository.connectedOrderResult
    @JvmField val verifyState = repository.verifyResult

    init {
        repository.loadRechargeList()
    }

    /**
     * checking defaults to true, so callers that omit it get the verifyCheckingOrder label on
     * failure.
     */
    fun verifyOrder(token: String, productId: String, orderNo: String, checking: Boolean = true) {
        actions.verifyOrder(token, productId, orderNo, checking)
    }
}
