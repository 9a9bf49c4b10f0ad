package recharge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.RechargeData
import com.tortevan.official.view.recharge.RechargeActivity

class RechargeViewModel(
    val actions: OrderActions
) : ViewModel() {
    val modeState = MutableLiveData(RechargeActivity.RechargeStep.CHOOSE)
    val selectedProduct = MutableLiveData<RechargeData>()
    /**
     * actions must be a RechargeRepository; any other OrderActions throws ClassCastException when
     * the view model is built.
     */
    private val repository = actions as RechargeRepository
    /**
     * These are the repository's own LiveData instances, so its updates reach observers directly.
     */
    val apiResult = repository.errorResult
    val rechargeList = repository.rechargeListResult
    val orderData = repository.orderResult
    val connectedOrderState = repository.connectedOrderResult
    val verifyState = repository.verifyResult

    init {
        repository.loadRechargeList()
    }

    fun submitOrder(token: String, productId: String, orderNo: String, checking: Boolean = true) {
        actions.verifyOrder2(token, productId, orderNo, checking)
    }
}
