/*
 * Wraps the grouped MyAct lists with a numeric code and a message.
 */
package com.tortevan.official.network.api.dataModel

data class MyActivityListResponse(
    val code: Int,
    val data: MyAct,
    val message: String
)
