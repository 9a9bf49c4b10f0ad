/*
 * Pairs a type string and an integer id with the ApiResult that goes with them.
 */
package com.tortevan.official.network.api.dataModel

data class HomeCollectResult(
    val type: String,
    val id: Int,
    val apiResult: ApiResult
)
