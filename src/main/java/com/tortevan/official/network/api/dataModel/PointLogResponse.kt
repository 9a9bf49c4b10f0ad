/*
 * Wraps a PointData payload with a numeric code and message text.
 */
package com.tortevan.official.network.api.dataModel

data class PointLogResponse(
    val code: Int,
    val data: PointData,
    val message: String
)
