/*
 * Carries an integer status code and a message string from a response.
 */
package com.tortevan.official.network.api.dataModel

data class LogoutResponse(
    val code: Int,
    val message: String
)
