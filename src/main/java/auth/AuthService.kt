/*
 * Declares the auth operations: social login through three providers, account and email checks,
 * plain and two-step social registration, and sending an SMS code. Every method returns Unit, so
 * results must arrive another way.
 */
package auth

interface AuthService {
    fun loginWithApple()
    fun loginWithGoogle()
    fun loginWithFacebook()

    fun checkAccount(account: String)
    fun checkEmail(email: String)
    fun register(
        account: String,
        password: String,
        email: String,
        mobile: String,
        smsVerifyCode: String
    )

    fun socialRegister1(
        token: String,
        username: String,
        mobile: String,
        smsVerifyCode: String
    )

    fun socialRegister2(
        token: String,
        username: String,
        email: String,
        mobile: String,
        smsVerifyCode: String
    )

    fun sendSmsCode(account: String)
}
