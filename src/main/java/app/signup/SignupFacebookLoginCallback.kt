/*
 * Handles the result of the Facebook login started from signup. On success it stores the token in
 * Application.facebookToken and asks the signup fragment's service to log in with Facebook; cancel
 * and error are only logged.
 */
package app.signup

import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.tortevan.official.Application

class SignupFacebookLoginCallback(private val fragment: SignupFragment) : FacebookCallback<LoginResult> {


    override fun onSuccess(result: LoginResult?) {
        Log.i("FB", "$result")
        result?.let { loginResult ->
            Application.facebookToken = loginResult.accessToken.token.toString()
            fragment.viewModel.service.loginWithFacebook()
        }
    }

    override fun onCancel() {
        Log.i("FB", "Cancel")
    }

    override fun onError(error: FacebookException) {
        Log.i("FB", error.toString())
    }
}
