/*
 * Pairs a status code and message with a single AdvisoryDetailData payload.
 */
package com.tortevan.official.network.api.dataModel

data class AdvisoryDetailResponse(
    val code: Int,
    val data: AdvisoryDetailData,
    val message: String
)
