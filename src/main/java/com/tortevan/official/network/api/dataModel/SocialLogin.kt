/*
 * Holds a social login reply: a result code, a message, an expiry value, and both access and
 * refresh tokens.
 */
package com.tortevan.official.network.api.dataModel

data class SocialLogin(
    val code: Int,
    val message: String,
    val expires_in: Int,
    val access_token: String,
    val refresh_token: String
)
