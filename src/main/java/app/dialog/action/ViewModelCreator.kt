/*
 * Builds a LoginViewModel backed by a new AccountRepositoryImpl on each invoke call.
 */
package app.dialog.action

import app.login.AccountRepositoryImpl
import app.login.LoginViewModel

object ViewModelCreator : () -> LoginViewModel {
    override fun invoke(): LoginViewModel = LoginViewModel(AccountRepositoryImpl())
}
