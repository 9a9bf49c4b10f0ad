/*
 * Wraps one MyActivityDetailData with a numeric code and a message.
 */
package com.tortevan.official.network.api.dataModel

data class MyActivityDetailResponse(
    val code: Int,
    val data: MyActivityDetailData,
    val message: String
)
