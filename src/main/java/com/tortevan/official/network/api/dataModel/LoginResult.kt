/*
 * Both fields are nullable, so callers must handle a missing success flag or provider.
 */
package com.tortevan.official.network.api.dataModel

import com.tortevan.official.util.LoginProvider

data class LoginResult(
    val isSuccess: Boolean?,
    val loginType: LoginProvider?,
)
