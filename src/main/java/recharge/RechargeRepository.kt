/*
 * Issues recharge API requests and publishes their outcomes through LiveData that the view model
 * exposes. Each request enqueues a call and casts the onSuccess result to its response type. A
 * null result or a nonzero code posts an ApiResult with false and a request label into the shared
 * errorResult. Otherwise the payload goes to that request's own LiveData. Since one errorResult
 * serves all four requests, observers tell failures apart only by that label.
 */
package recharge

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.ConnectedOrderData
import com.tortevan.official.network.api.dataModel.ConnectedOrderResponse
import com.tortevan.official.network.api.dataModel.CreateOrderResponse
import com.tortevan.official.network.api.dataModel.OrderData
import com.tortevan.official.network.api.dataModel.RechargeData
import com.tortevan.official.network.api.dataModel.RechargeListResponse
import com.tortevan.official.network.api.dataModel.VerifyOrderResponse
import http.ApiCall

class RechargeRepository : OrderActions {

    /**
     * Shared by every request. The string in each ApiResult, such as getRechargeList or
     * verifyCheckingOrder, identifies which call failed.
     */
    val errorResult = MutableLiveData<ApiResult>()
    val rechargeListResult = MutableLiveData<List<RechargeData>>()
    val orderResult = MutableLiveData<OrderData?>()
    val connectedOrderResult = MutableLiveData<Pair<Pair<String,String>,ConnectedOrderData>?>()
    /**
     * Holds the token and product id of a verified order plus the checking flag, so an observer
     * can tell a checking verification from a plain one.
     */
    val verifyResult = MutableLiveData<Pair<Pair<String,String>,Boolean>?>()

    override fun verifyOrder(token: String, productId: String, orderNo: String, checking: Boolean) {
        (ApiClient.api.verifyOrder(token, productId, orderNo) as ApiCall).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, result: Any?) {
                // checking picks the failure label: true gives verifyCheckingOrder and false gives
                // verifyOrder. On success the same flag is echoed in verifyResult.
                val data = result as VerifyOrderResponse?
                if (data == null || data.code != 0) errorResult.value = ApiResult(false, if (checking) "verifyCheckingOrder" else "verifyOrder")
                else verifyResult.value = Pair(Pair(token, productId), checking)
            }
        })
    }

    override fun getConnectedOrder(token: String, productId: String) {
        (ApiClient.api.getConnectedOrder(token) as ApiCall).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, result: Any?) {
                // Only token is sent, but both inputs are paired with the result so an observer
                // can match it to its request.
                val data = result as ConnectedOrderResponse?
                if (data == null || data.code != 0) errorResult.value = ApiResult(false, "getConnectedOrder")
                else connectedOrderResult.value = Pair(Pair(token, productId), data.data)
            }
        })
    }

    override fun createOrder(type: Int, id: Int) {
        (ApiClient.api.createOrder(type, id, 4) as ApiCall).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, result: Any?) {
                val data = result as CreateOrderResponse?
                if (data == null || data.code != 0) errorResult.value = ApiResult(false, "createOrder")
                else orderResult.value = data.data
            }
        })
    }

    /**
     * Called from RechargeViewModel's init, so this request starts as soon as the view model is
     * created. A successful response replaces the whole list in rechargeListResult.
     */
    fun loadRechargeList() {
        (ApiClient.api.getRechargeList() as ApiCall).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, result: Any?) {
                val data = result as RechargeListResponse?
                if (data == null || data.code != 0) errorResult.value = ApiResult(false, "getRechargeList")
                else rechargeListResult.value = data.data
            }
        })
    }
}
