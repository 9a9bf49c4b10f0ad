/*
 * Builds LoginFragment's view model, a LoginViewModel around a new AccountRepositoryImpl.
 */
package app.signup

import app.login.AccountRepositoryImpl
import app.login.LoginViewModel

val  LoginViewModelFactory: () -> LoginViewModel = { LoginViewModel(AccountRepositoryImpl()) }
