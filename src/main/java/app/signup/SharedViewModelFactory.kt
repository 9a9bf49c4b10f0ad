/*
 * Each invocation builds a new AuthViewModel backed by a new AuthServiceImpl.
 */
package app.signup

import auth.AuthServiceImpl
import auth.AuthViewModel

val SharedViewModelFactory: () -> AuthViewModel =
    { AuthViewModel(AuthServiceImpl()) }
