/*
 * Exposes the status LiveData of the repository taken from Defaults.sharedProvider as
 * rechargeStatus; calling getRechargeStatus starts a fetch whose result later appears there.
 */
package rent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.holder.Defaults

class RechargeStatusViewModel : ViewModel() {

    private val repository: RechargeStatusRepository

    val rechargeStatus: MutableLiveData<Boolean>

    init {
        repository = Defaults.sharedProvider
        rechargeStatus = repository.getRechargeStatusLiveData()
    }

    fun getRechargeStatus() = repository.getRechargeStatus()
}
