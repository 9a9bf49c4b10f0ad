/*
 * Supplies a new LoginViewModel, backed by a new AccountRepositoryImpl, on every invocation.
 */
package app.signup

import app.login.AccountRepositoryImpl
import app.login.LoginViewModel

object AccountViewModelFactory : () -> LoginViewModel {
    override fun invoke(): LoginViewModel {
        val repository = AccountRepositoryImpl()
        return LoginViewModel(repository)
    }
}
