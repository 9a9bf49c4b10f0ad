/*
 * Contract for fetching the recharge status and exposing it as LiveData.
 */
package rent.viewmodel

import androidx.lifecycle.MutableLiveData

interface RechargeStatusRepository {

    fun getRechargeStatusLiveData(): MutableLiveData<Boolean>
    fun getRechargeStatus()
}
