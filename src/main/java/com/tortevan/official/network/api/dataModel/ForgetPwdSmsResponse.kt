/*
 * Holds the code, message and Data payload of a forgotten-password SMS reply.
 */
package com.tortevan.official.network.api.dataModel

data class ForgetPwdSmsResponse(
    val code: Int,
    val `data`: Data,
    val message: String
)
