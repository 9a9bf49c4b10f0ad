/*
 * Pairs a status code and message with a list of AdvisoryListData rows.
 */
package com.tortevan.official.network.api.dataModel

data class AdvisoryListResponse(
    val code: Int,
    val `data`: List<AdvisoryListData>,
    val message: String
)
