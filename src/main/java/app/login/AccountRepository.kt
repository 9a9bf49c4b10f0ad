/*
 * Declares the account calls a login screen relies on: password and social sign-in, sending a
 * reset SMS, and editing or resetting a password.
 */
package app.login

interface AccountRepository {
    fun loginWithApple()
    fun loginWithGoogle()
    fun loginWithFacebook()
    fun login(account: String, password: String)
    fun sendForgetPwdSms(account: String)
    fun editPwd(account: String, password: String, authCode: String)
    fun editPwdBySms(account: String, authCode: String)
    fun forgetPwd(password: String, authCode: String)
}
