/*
 * Carries a new access token, refresh token, expiry, type and code.
 */
package com.tortevan.official.network.api.dataModel

data class RefreshTokenResponse(
    val access_token: String,
    val code: Int,
    val expires_in: Int,
    val refresh_token: String,
    val token_type: String
)
