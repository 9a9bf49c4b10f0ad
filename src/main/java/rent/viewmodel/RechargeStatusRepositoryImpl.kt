/*
 * Holds a single MutableLiveData for the recharge status, returns that same instance to every
 * caller, and fills it from an asynchronous API request.
 */
package rent.viewmodel

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import com.tortevan.official.network.api.dataModel.RechargeStatusResponse
import retrofit2.Call

class RechargeStatusRepositoryImpl : RechargeStatusRepository {

    private val statusLiveData = MutableLiveData<Boolean>()

    override fun getRechargeStatusLiveData(): MutableLiveData<Boolean> {
        return statusLiveData
    }

    override fun getRechargeStatus() {
        ApiClient.api.getRechargeStatus().enqueue(object : ResponseErrorCallback<RechargeStatusResponse>() {
            // Writes the response status into the LiveData; a null result or a null status stores
            // null.
            override fun onSuccess(call: Call<RechargeStatusResponse>, result: RechargeStatusResponse?) {
                val data = result as RechargeStatusResponse?
                statusLiveData.value = data?.status
            }
        })
    }
}
