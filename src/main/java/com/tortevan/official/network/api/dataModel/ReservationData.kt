/*
 * One reservation day with its estimated rent and return times and order_point.
 */
package com.tortevan.official.network.api.dataModel

data class ReservationData(
    val estimated_rent_at: String,
    val estimated_return_at: String,
    val order_point: Int
)
