/*
 * Supplies a new AuthViewModel, backed by a new AuthServiceImpl, on every invocation.
 */
package app.signup

import auth.AuthServiceImpl
import auth.AuthViewModel

object RepositoryViewModelFactory : () -> AuthViewModel {
    override fun invoke(): AuthViewModel {
        val authService = AuthServiceImpl()

        return AuthViewModel(authService)
    }
}
