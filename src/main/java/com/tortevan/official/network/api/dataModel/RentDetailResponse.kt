/*
 * Wraps a single RentDetailData with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class RentDetailResponse(
    val code: Int,
    val data: RentDetailData,
    val message: String
)
