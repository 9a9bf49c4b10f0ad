/*
 * Holds current point figures; each field is nullable and may be absent.
 */
package com.tortevan.official.network.api.dataModel

data class PointDataNow(
    val amount: Int?,
    val free_point: Int?,
    val point: Int?,
    val point_gift_expired_at: String?
)
