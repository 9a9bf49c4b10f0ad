/*
 * Holds a token reply: access and refresh tokens, token_type, expires_in and a code.
 */
package com.tortevan.official.network.api.dataModel

data class LoginResponse(
    val access_token: String,
    val code: Int,
    val expires_in: Int,
    val refresh_token: String,
    val token_type: String
)
