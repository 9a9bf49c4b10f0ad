/*
 * Wraps one SpaceDetailData in the code and message envelope that the other responses use.
 */
package com.tortevan.official.network.api.dataModel

data class SpaceDetailResponse(
    val code: Int,
    val data: SpaceDetailData,
    val message: String
)
