/*
 * Runs each account request through ApiClient asynchronously and turns the reply into a value on
 * one of two LiveData fields: loginResult for the password and social logins, apiResult for the
 * SMS, password-edit and reset calls. Logins that succeed save the returned access and refresh
 * tokens to AppPrefs before setting success, so observers find the tokens already stored. Social
 * logins also share state through static fields on ResponseErrorCallback, an error message or the
 * onSocialLoginRequired data, written before the matching failure is set. LoginViewModel casts its
 * repository to this class and exposes these same two LiveData objects, so only this
 * implementation fits there.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import http.ApiCall
import app.common.AppPrefs
import app.locale.enqueue
import extensions.writeString
import com.tortevan.official.Application
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.EditPwdResponse
import com.tortevan.official.network.api.dataModel.ForgetPwdResponse
import com.tortevan.official.network.api.dataModel.ForgetPwdSmsResponse
import com.tortevan.official.network.api.dataModel.LoginResponse
import com.tortevan.official.network.api.dataModel.LoginResult
import com.tortevan.official.network.api.dataModel.SocialLogin
import com.tortevan.official.network.api.dataModel.SocialLogin418Data
import com.tortevan.official.util.LoginProvider
import java.util.Locale

/**
 * Keeps no request state apart from the two LiveData fields, so when calls of one kind overlap,
 * the reply that arrives last leaves the final value.
 */
class AccountRepositoryImpl : AccountRepository {
    /**
     * Holds only the latest login outcome, and loginType tells observers which path produced it; a
     * refused social login is tagged NORMAL, not with its provider.
     */
    val loginResult = MutableLiveData<LoginResult>()
    /**
     * Shared by four operations, which observers tell apart by the type string; editPwdBySms
     * reports under "editPwd" just as editPwd does, so the two cannot be told apart here.
     */
    val apiResult = MutableLiveData<ApiResult>()

    override fun loginWithApple() {
        // The identity code and authorization token are read from Application at the moment of the
        // call, so they are used as they stand when this runs.
        ApiClient.api.tcbAppleLogin(
            "apple",
            identityCode = Application.appleIdentityCode,
            authorizationToken = Application.appleAuthorizationToken
        )
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    // A refusal with a non-zero code is posted as a plain login failure, which
                    // shows its message; a provider's failure stands for the 418 below.
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? SocialLogin)?.let {
                            if (it.code != 0) {
                                // The message is stored before the value is set because setting a
                                // LiveData value notifies active observers at once, and they may
                                // read errorMessage during that notification.
                                ResponseErrorCallback.errorMessage = it.message
                                loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.NORMAL)
                                // Returning here skips the token writes, so a refused login leaves
                                // any previously stored tokens as they were.
                                return
                            }
                            // Tokens are written before the success value is set, so an observer
                            // reacting to success can already read them.
                            AppPrefs.preferences.edit().putString("access_token", it.access_token)
                                .apply()
                            AppPrefs.preferences.writeString(
                                "refresh_token",
                                it.refresh_token
                            )
                            loginResult.value = LoginResult(isSuccess = true, loginType = LoginProvider.APPLE)
                        }
                    }
                    // Stores the required-login data in a static field before the APPLE-tagged
                    // failure is set, since the LoginResult built here carries only the success
                    // flag and provider, and observers read the data when that failure arrives.
                    override fun onSocialLoginRequired(data: SocialLogin418Data) {
                        ResponseErrorCallback.socialLogin418Data = data
                        loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.APPLE)
                    }
                },

                )
    }

    /**
     * Reads the Google ID token from Application at call time; the reply is handled as in
     * loginWithApple, with success and the required-login failure tagged GOOGLE.
     */
    override fun loginWithGoogle() {
        ApiClient.api.tcbGoogleLogin("google", idToken = Application.googleIdToken).enqueue(
            object : ResponseErrorCallback<Any>() {
                // Same flow as Apple: a missing response posts nothing, a non-zero code a failure.
                override fun onSuccess(call: ApiCall, data: Any?) {
                    (data as? SocialLogin)?.let {
                        if (it.code != 0) {
                            // Set before the value for the same reason as in loginWithApple:
                            // observers are notified during the assignment.
                            ResponseErrorCallback.errorMessage = it.message
                            loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.NORMAL)
                            return
                        }
                        AppPrefs.preferences.edit().putString("access_token", it.access_token)
                            .apply()
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            it.refresh_token
                        )
                        loginResult.value = LoginResult(isSuccess = true, loginType = LoginProvider.GOOGLE)
                    }
                }
                override fun onSocialLoginRequired(data: SocialLogin418Data) {
                    // A GOOGLE-tagged failure, unlike the NORMAL-tagged one above, is what signals
                    // that socialLogin418Data was just refreshed.
                    ResponseErrorCallback.socialLogin418Data = data
                    loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.GOOGLE)
                }
            },

        )
    }

    override fun loginWithFacebook() {
        // Sends the Facebook token from Application under the "fb" label; handling matches the
        // other social logins, tagged FACEBOOK.
        ApiClient.api.tcbFacebookLogin("fb", code = Application.facebookToken).enqueue(
            object : ResponseErrorCallback<Any>() {
                // Same flow as Apple: a missing response posts nothing, a non-zero code a failure.
                override fun onSuccess(call: ApiCall, data: Any?) {
                    (data as? SocialLogin)?.let {
                        if (it.code != 0) {
                            ResponseErrorCallback.errorMessage = it.message
                            loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.NORMAL)
                            return
                        }
                        AppPrefs.preferences.edit().putString("access_token", it.access_token)
                            .apply()
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            it.refresh_token
                        )
                        loginResult.value = LoginResult(true, LoginProvider.FACEBOOK)
                    }
                }
                override fun onSocialLoginRequired(data: SocialLogin418Data) {
                    // Static data is written first so observers of this FACEBOOK-tagged failure
                    // see the new value.
                    ResponseErrorCallback.socialLogin418Data = data
                    loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.FACEBOOK)
                }

            },

            )
    }

    override fun login(account: String, password: String) {
        // Password login: account and password go along with fixed client fields, and every
        // outcome here is tagged NORMAL.
        ApiClient.api.login(
            account,
            password,
            "2",
            "YOUR_CLIENT_SECRET",
            "password"
        )
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? LoginResponse).let {
                            // Because this uses let rather than ?.let, a missing or
                            // non-LoginResponse reply reaches this check and is reported as a
                            // failure, whereas the social logins set nothing in that case;
                            // errorMessage is not touched here.
                            if (it == null || it.code != 0) {
                                loginResult.value = LoginResult(isSuccess = false, loginType = LoginProvider.NORMAL)
                                return
                            }
                            // Both tokens are saved before success is set, so anything reacting to
                            // success finds them stored.
                            AppPrefs.preferences.edit().putString("access_token", it.access_token)
                                .apply()
                            AppPrefs.preferences.writeString(
                                "refresh_token",
                                it.refresh_token
                            )
                            loginResult.value = LoginResult(isSuccess = true, loginType = LoginProvider.NORMAL)
                        }
                    }
                },

                )
    }

    override fun sendForgetPwdSms(account: String) {
        // Asks the server to send a reset SMS for account, passing the device's default language
        // code, e.g. "en".
        ApiClient.api.sendForgetPwdSms(account, language = Locale.getDefault().getLanguage())
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? ForgetPwdSmsResponse).let {
                            // A missing reply or any non-zero code both become a failure under
                            // "forgetPwdSms"; the server's message is not kept.
                            if (it == null || it.code != 0) {
                                apiResult.value = ApiResult(isSuccess = false, type = "forgetPwdSms")
                                return
                            }
                            apiResult.value = ApiResult(isSuccess = true, type = "forgetPwdSms")
                        }
                    }
                },
            )
    }

    override fun editPwd(account: String, password: String, authCode: String) {
        // Sends account, password and authCode in that order, followed by the default language
        // code.
        ApiClient.api.editPwd(
            account,
            password,
            authCode,
            Locale.getDefault().language
        )
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? EditPwdResponse).let {
                            if (it == null || it.code != 0) {
                                // Failure and success share the "editPwd" type, so observers tell
                                // them apart only by isSuccess.
                                apiResult.value = ApiResult(isSuccess = false, type = "editPwd")
                                return
                            }
                            apiResult.value = ApiResult(isSuccess = true, type = "editPwd")
                        }
                    }
                },
            )
    }

    override fun editPwdBySms(account: String, authCode: String) {
        // Uses the three-argument editPwd call with authCode first, then account, then the
        // language code.
        ApiClient.api.editPwd(authCode, account, Locale.getDefault().getLanguage())
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? EditPwdResponse).let {
                            if (it == null || it.code != 0) {
                                apiResult.value = ApiResult(isSuccess = false, type = "editPwd")
                                return
                            }
                            apiResult.value = ApiResult(isSuccess = true, type = "editPwd")
                        }
                    }
                },
            )
    }

    override fun forgetPwd(password: String, authCode: String) {
        // Reports under the "forgetPwd" type; a missing reply counts as a failure, like a non-zero
        // code.
        ApiClient.api.forgetPwd(
            mobile = password,
            smsVerifyCode = authCode
        )
            .enqueue(
                object : ResponseErrorCallback<Any>() {
                    override fun onSuccess(call: ApiCall, data: Any?) {
                        (data as? ForgetPwdResponse).let {
                            if (it == null || it.code != 0) {
                                apiResult.value = ApiResult(isSuccess = false, type = "forgetPwd")
                                return
                            }
                            apiResult.value = ApiResult(isSuccess = true, type = "forgetPwd")
                        }
                    }
                },
            )
    }


}
