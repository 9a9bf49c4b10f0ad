/*
 * Describes one rental record; its dates and type are plain strings.
 */
package com.tortevan.official.network.api.dataModel

data class RentDetailData(
    val amount: Int,
    val date: String,
    val estimated_rent_at: String,
    val estimated_return_at: String,
    val id: Int,
    val image: String,
    val is_can_cancel: Boolean,
    val name: String,
    val order_note: String?,
    val point: Int,
    val status: Int,
    val sum_hour: Int,
    val type: String,
)
