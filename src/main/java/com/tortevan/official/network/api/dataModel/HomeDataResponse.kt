/*
 * Wraps a HomeData payload with a numeric code and a message string.
 */
package com.tortevan.official.network.api.dataModel

data class HomeDataResponse(
    val code: Int,
    val `data`: HomeData,
    val message: String
)
