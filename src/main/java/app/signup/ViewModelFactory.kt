/*
 * Each invoke call creates a new LoginViewModel backed by a fresh AccountRepositoryImpl.
 */
package app.signup

import app.login.AccountRepositoryImpl
import app.login.LoginViewModel

internal object ViewModelFactory : Function0<LoginViewModel> {
    override fun invoke(): LoginViewModel {
        val repository = AccountRepositoryImpl()
        return LoginViewModel(repository)
    }
}
