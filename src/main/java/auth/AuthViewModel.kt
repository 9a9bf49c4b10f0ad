package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.CheckInputResult
import com.tortevan.official.network.api.dataModel.LoginResult

class AuthViewModel(private val service: AuthService) : ViewModel() {
    /**
     * Throws ClassCastException unless service is an AuthServiceImpl; the cast also smart-casts
     * service for the three lines below.
     */
    val loginLiveData: MutableLiveData<LoginResult> = (service as AuthServiceImpl).loginResult
    val registerLiveData: MutableLiveData<Boolean> = service.registerResult
    val checkInputLiveData: MutableLiveData<CheckInputResult> = service.checkInputResult
    val apiLiveData: MutableLiveData<ApiResult> = service.apiResult
}
