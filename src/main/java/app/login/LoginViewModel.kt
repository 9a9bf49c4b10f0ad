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
    private val repository: AccountRepository,
) :
    ViewModel() {

    val loginResult: MutableLiveData<LoginResult>
    val apiResult: MutableLiveData<ApiResult>

    init {
        (repository as AccountRepositoryImpl).let {
            loginResult = it.loginResult
            apiResult = it.apiResult
        }
    }

}
