/*
 * Wraps a single SeatData with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class SeatResponse(
    val code:Int,
    val data:SeatData,
    val message:String
)
