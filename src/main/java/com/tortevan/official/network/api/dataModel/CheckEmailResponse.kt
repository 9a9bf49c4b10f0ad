/*
 * Carries a numeric code and message; its untyped data payload may be null.
 */
package com.tortevan.official.network.api.dataModel

data class CheckEmailResponse(
    val code: Int,
    val data: Any?,
    val message: String
)
