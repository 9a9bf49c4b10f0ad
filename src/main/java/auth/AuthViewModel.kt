/*
 * Gives the UI the auth LiveData streams by reading them off the service once at construction, so
 * the view model and the service share the same LiveData objects.
 */
package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.CheckInputResult
import com.tortevan.official.network.api.dataModel.LoginResult

class AuthViewModel(@JvmField val service: AuthService = AuthServiceImpl()) : ViewModel() {
    /**
     * Throws ClassCastException unless service is an AuthServiceImpl, which each line below casts
     * it to.
     */
    @JvmField
    val loginLiveData: MutableLiveData<LoginResult> = (service as AuthServiceImpl).loginResult
    @JvmField
    val registerLiveData: MutableLiveData<Boolean> = (service as AuthServiceImpl).registerResult
    @JvmField
    val checkInputLiveData: MutableLiveData<CheckInputResult> = (service as AuthServiceImpl).checkInputResult
    @JvmField
    val apiLiveData: MutableLiveData<ApiResult> = (service as AuthServiceImpl).apiResult
}
