package app.signup

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.tortevan.official.Application

class FacebookLoginCallback(private val owner: LoginFragment) : FacebookCallback<LoginResult> {
    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
    }

    /**
     * Cancel and error do nothing. Only a non-null token is stored in Application.facebookToken, and only
     * then does the Facebook login start.
     */
    override fun onSuccess(result: LoginResult?) {
        val token = result?.accessToken?.token
        if (token != null) {
            Application.facebookToken = token
            val repository = owner.viewModel.repository
            repository.loginWithFacebook()
        }
    }
}
