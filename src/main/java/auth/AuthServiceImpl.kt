/*
 * Implements AuthService by sending asynchronous API calls and publishing each outcome to one of
 * four MutableLiveData fields instead of returning it. Every call goes through ApiClient.api and
 * enqueue with a ResponseErrorCallback. Its onSuccess casts the untyped body to the expected
 * response class and treats code 0 as success. The three social logins and socialRegister1 also
 * store access_token and refresh_token in AppPrefs before publishing success. Several methods
 * share one LiveData and tag their result with a string, so observers must check the tag, and
 * LiveData keeps only the latest value.
 */
package auth

import androidx.lifecycle.MutableLiveData
import com.tortevan.official.Application
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.CheckAccountResponse
import com.tortevan.official.network.api.dataModel.CheckEmailResponse
import com.tortevan.official.network.api.dataModel.CheckInputResult
import com.tortevan.official.network.api.dataModel.LoginResult
import com.tortevan.official.network.api.dataModel.RegisterResponse
import com.tortevan.official.network.api.dataModel.SmsResponse
import com.tortevan.official.network.api.dataModel.SocialLogin
import com.tortevan.official.network.api.dataModel.SocialLogin418Data
import com.tortevan.official.network.api.dataModel.SocialRegisterResponse1
import com.tortevan.official.network.api.dataModel.SocialRegisterResponse2
import com.tortevan.official.util.LoginProvider
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import http.ApiCall
import app.common.AppPrefs
import app.locale.enqueue
import extensions.writeString
import java.util.Locale

/**
 * Each instance owns its own LiveData, so observers must hold the same instance that makes the
 * calls. AuthViewModel reaches them by casting its service to this class.
 */
class AuthServiceImpl : AuthService {
    /**
     * Set by the three social logins. The provider is APPLE, GOOGLE or FACEBOOK on success or when
     * signup is required, and NORMAL on a coded failure.
     */
    val loginResult = MutableLiveData<LoginResult>()
    /**
     * Set only by register: true when the body is non-null with code 0, and false otherwise,
     * including for a null body.
     */
    val registerResult = MutableLiveData<Boolean>()
    /**
     * Shared by checkAccount, checkEmail and sendSmsCode. The tag "account", "email" or
     * "phoneNumber" tells observers which check the Boolean belongs to. Because LiveData keeps
     * only the latest value, two checks that finish close together leave a late observer seeing
     * only the second.
     */
    val checkInputResult = MutableLiveData<CheckInputResult>()
    /**
     * Shared by socialRegister1 and socialRegister2, and tagged "socialRegister1" or
     * "socialRegister2".
     */
    val apiResult = MutableLiveData<ApiResult>()

    /**
     * Sends the Apple identity code and authorization token held on Application. The result
     * arrives later on loginResult.
     */
    override fun loginWithApple() {
        // the two parameters after the provider keep their declared defaults
        ApiClient.api
            .tcbAppleLogin(
                "apple",
                identityCode = Application.appleIdentityCode,
                authorizationToken = Application.appleAuthorizationToken
            )
            .enqueue(object : ResponseErrorCallback<Any>() {
                // Stores d in socialLogin418Data before publishing, so an observer reacting to
                // this false result can already read it. The result keeps the APPLE tag.
                override fun onSocialLoginRequired(d: SocialLogin418Data) {
                    socialLogin418Data = d
                    loginResult.setValue(
                        LoginResult(
                            false,
                            LoginProvider.APPLE
                        )
                    )
                }

                // Only a non-null body with code 0 stores tokens and publishes success; any other
                // code publishes a plain login failure, which shows its message.
                override fun onSuccess(call: ApiCall, o: Any?) {
                    // An as cast to a nullable type lets a null body through, but it throws
                    // ClassCastException if the body is any other type.
                    val socialLogin = o as SocialLogin?
                    if (socialLogin != null && socialLogin.code == 0) {
                        val accessToken = socialLogin.access_token
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a read right after this sees the token.
                        AppPrefs.preferences.edit().putString(
                            "access_token",
                            accessToken
                        ).apply()
                        val refreshToken = socialLogin.refresh_token
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            refreshToken
                        )
                        loginResult.setValue(
                            LoginResult(
                                true,
                                LoginProvider.APPLE
                            )
                        )
                    } else if (socialLogin != null) {
                        // Reached only with a non-null body whose code is not 0. A null body
                        // matches neither branch, so nothing is published and a waiting observer
                        // gets no value for this attempt.
                        errorMessage = socialLogin.message
                        // Both this result and the signup-required one carry false. Reporting
                        // NORMAL instead of APPLE is what separates the two.
                        loginResult.setValue(LoginResult(false, LoginProvider.NORMAL))
                    }
                }
            })
    }

    /**
     * Same flow as loginWithApple, sending only the provider name and googleIdToken.
     */
    override fun loginWithGoogle() {
        ApiClient.api.tcbGoogleLogin(
            "google",
            idToken = Application.googleIdToken
        )
            .enqueue(object : ResponseErrorCallback<Any>() {
                override fun onSocialLoginRequired(d: SocialLogin418Data) {
                    socialLogin418Data = d
                    loginResult.setValue(
                        LoginResult(
                            false,
                            LoginProvider.GOOGLE
                        )
                    )
                }

                override fun onSuccess(call: ApiCall, o: Any?) {
                    // Same cast as the Apple flow, so a null body again publishes nothing.
                    val socialLogin = o as SocialLogin?
                    if (socialLogin != null && socialLogin.code == 0) {
                        val accessToken = socialLogin.access_token
                        AppPrefs.preferences.edit()
                            .putString("access_token", accessToken)
                            .apply()
                        val refreshToken = socialLogin.refresh_token
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            refreshToken
                        )
                        loginResult.setValue(
                            LoginResult(
                                true,
                                LoginProvider.GOOGLE
                            )
                        )
                    } else if (socialLogin != null) {
                        // As with Apple, a coded failure reports NORMAL, so the GOOGLE tag appears
                        // only on success or when signup is required.
                        errorMessage = socialLogin.message
                        loginResult.setValue(LoginResult(false, LoginProvider.NORMAL))
                    }
                }
            })
    }

    /**
     * Same flow as loginWithApple, sending only the provider name and facebookToken.
     */
    override fun loginWithFacebook() {
        // Sends the Facebook token as the code argument under the provider name "fb".
        ApiClient.api.tcbFacebookLogin(
            "fb",
            code = Application.facebookToken
        )
            .enqueue(object : ResponseErrorCallback<Any>() {
                override fun onSocialLoginRequired(d: SocialLogin418Data) {
                    socialLogin418Data = d
                    loginResult.setValue(
                        LoginResult(
                            false,
                            LoginProvider.FACEBOOK
                        )
                    )
                }

                override fun onSuccess(call: ApiCall, o: Any?) {
                    val socialLogin = o as SocialLogin?
                    if (socialLogin != null && socialLogin.code == 0) {
                        val accessToken = socialLogin.access_token
                        AppPrefs.preferences.edit()
                            .putString("access_token", accessToken)
                            .apply()
                        val refreshToken = socialLogin.refresh_token
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            refreshToken
                        )
                        loginResult.setValue(
                            LoginResult(
                                true,
                                LoginProvider.FACEBOOK
                            )
                        )
                    } else if (socialLogin != null) {
                        // The failure message is kept and the provider is reported as NORMAL,
                        // matching the other two logins.
                        errorMessage = socialLogin.message
                        loginResult.setValue(LoginResult(false, LoginProvider.NORMAL))
                    }
                }
            })
    }

    /**
     * Any result other than a non-null body with code 0 reports false, including a null body. The
     * result alone does not show whether false came from the check or from an empty response.
     */
    override fun checkAccount(account: String) {
        ApiClient.api.checkAccount(account).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, o: Any?) {
                val checkAccountResponse = o as CheckAccountResponse?
                if (checkAccountResponse != null && checkAccountResponse.code == 0) {
                    checkInputResult.setValue(CheckInputResult(true, "account"))
                } else checkInputResult.setValue(CheckInputResult(false, "account"))
            }
        })
    }

    /**
     * Same rule as checkAccount, tagged "email". Both post to checkInputResult, so an observer
     * must read the tag to know which field the result concerns.
     */
    override fun checkEmail(email: String) {
        ApiClient.api.checkEmail(email).enqueue(object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: ApiCall, o: Any?) {
                val checkEmailResponse = o as CheckEmailResponse?
                if (checkEmailResponse != null && checkEmailResponse.code == 0) {
                    checkInputResult.setValue(CheckInputResult(true, "email"))
                } else checkInputResult.setValue(CheckInputResult(false, "email"))
            }
        })
    }

    override fun register(
        account: String,
        password: String,
        email: String,
        mobile: String,
        smsVerifyCode: String
    ) {
        // Besides the form fields, sends three fixed literals and the device language from
        // Locale.getDefault().language, such as "en" for an English locale.
        ApiClient.api.register(
            account,
            password,
            email,
            mobile,
            smsVerifyCode,
            "2",
            "CLIENT_SECRET_PLACEHOLDER",
            "registration",
            Locale.getDefault().language
        )
            .enqueue(object : ResponseErrorCallback<Any>() {
                override fun onSuccess(call: ApiCall, o: Any?) {
                    // A null body becomes false rather than being skipped, so each onSuccess
                    // publishes exactly one value.
                    val registerResponse = o as RegisterResponse?
                    registerResult.setValue(
                        registerResponse != null && registerResponse.code == 0
                    )
                }
            })
    }

    override fun socialRegister1(
        token: String,
        username: String,
        mobile: String,
        smsVerifyCode: String
    ) {
        // Sends the same three fixed literals as register, but no language code and no email.
        ApiClient.api.socialRegister1(
            token,
            username,
            mobile,
            smsVerifyCode,
            "2",
            "CLIENT_SECRET_PLACEHOLDER",
            "registration"
        )
            .enqueue(object : ResponseErrorCallback<Any>() {
                // Unlike socialRegister2, this step stores the returned tokens before reporting
                // success; both steps post to apiResult, tagged with their own name.
                override fun onSuccess(call: ApiCall, o: Any?) {
                    // A null body or a nonzero code takes the else branch, so both publish false
                    // and store no tokens.
                    val socialRegisterResponse1 = o as SocialRegisterResponse1?
                    if (socialRegisterResponse1 != null && socialRegisterResponse1.code == 0) {
                        val accessToken = socialRegisterResponse1.access_token
                        AppPrefs.preferences.edit()
                            .putString("access_token", accessToken)
                            .apply()
                        val refreshToken = socialRegisterResponse1.refresh_token
                        AppPrefs.preferences.writeString(
                            "refresh_token",
                            refreshToken
                        )
                        apiResult.setValue(ApiResult(true, "socialRegister1"))
                    } else {
                        apiResult.setValue(ApiResult(false, "socialRegister1"))
                    }
                }
            })
    }

    override fun socialRegister2(
        token: String,
        username: String,
        email: String,
        mobile: String,
        smsVerifyCode: String
    ) {
        // Reports only the outcome on apiResult and writes nothing to AppPrefs.
        ApiClient.api
            .socialRegister2(
                token,
                username,
                email,
                mobile,
                smsVerifyCode,
                "2",
                "CLIENT_SECRET_PLACEHOLDER",
                "registration"
            )
            .enqueue(object : ResponseErrorCallback<Any>() {
                override fun onSuccess(call: ApiCall, o: Any?) {
                    val socialRegisterResponse2 = o as SocialRegisterResponse2?
                    if (socialRegisterResponse2 != null && socialRegisterResponse2.code == 0) {
                        apiResult.setValue(ApiResult(true, "socialRegister2"))
                    } else apiResult.setValue(ApiResult(false, "socialRegister2"))
                }
            })
    }

    override fun sendSmsCode(account: String) {
        // Sends the account and the device language. The outcome is published on checkInputResult
        // under "phoneNumber".
        ApiClient.api.sendSmsCode(account, Locale.getDefault().language)
            .enqueue(object : ResponseErrorCallback<Any>() {
                override fun onSuccess(call: ApiCall, o: Any?) {
                    val smsResponse = o as SmsResponse?
                    if (smsResponse != null && smsResponse.code == 0) {
                        checkInputResult.setValue(CheckInputResult(true, "phoneNumber"))
                    } else checkInputResult.setValue(CheckInputResult(false, "phoneNumber"))
                }
            })
    }

}
