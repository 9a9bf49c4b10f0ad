/*
 * Carries a numeric code, a message and an untyped, non-null data payload.
 */
package com.tortevan.official.network.api.dataModel

data class CancelActivityResponse(
    val code: Int,
    val data: Any,
    val message: String
)
