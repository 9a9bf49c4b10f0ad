/*
 * Has the same five fields as SocialLogin: code, message, expiry, access token and refresh token.
 */
package com.tortevan.official.network.api.dataModel

data class SocialRegisterResponse1(
    val code: Int,
    val message: String,
    val expires_in: Int,
    val access_token: String,
    val refresh_token: String
)
