/*
 * Wraps a list of RechargeData options with a code and message.
 */
package com.tortevan.official.network.api.dataModel

data class RechargeListResponse(
    val code: Int,
    val data: List<RechargeData>,
    val message: String
)
