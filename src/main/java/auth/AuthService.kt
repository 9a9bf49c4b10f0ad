package auth

/**
 * Each call only starts a request and returns nothing; the shown implementation publishes results
 * later through its LiveData fields.
 */
interface AuthService {
    fun loginWithApple()
    fun loginWithGoogle()
    fun loginWithFacebook()

    fun checkAccount(account: String)
    fun checkEmail(email: String)
    fun register2(
        account: String,
        password: String,
        long_word_setting: String,
        short_word_setting: String,
        area: String
    )

    fun socialRegister12(
        account: String,
        password: String,
        long_word_setting: String,
        short_word_setting: String
    )

    fun socialRegister22(
        account: String,
        email: String,
        long_word_setting: String,
        short_word_setting: String,
        area: String
    )

    fun sendSmsCode(account: String)
}
