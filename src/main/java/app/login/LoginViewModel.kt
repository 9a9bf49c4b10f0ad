package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.LoginResult

/**
 * Shares the repository's LiveData instances directly, so what the repository posts is what the UI
 * observes.
 */
class LoginViewModel(
    val repository: AccountRepository,
) :
    ViewModel() {

    @JvmField
    val loginResult: MutableLiveData<LoginResult>
    @JvmField
    val apiResult: MutableLiveData<ApiResult>

    init {
        (repository as AccountRepositoryImpl).let {
            loginResult = it.loginResult
            apiResult = it.apiResult
        }
    }

    /**
     * Sets the new password of the account behind phone, with the SMS code it was sent.
     */
    fun editPwd(phone: String, smsCode: String, newPwd: String) = repository.editPwd(phone, smsCode, newPwd)
}
