/*
 * Wraps level data in a response with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class MyLevelResponse(
    val code: Int,
    val data: MyLevelData,
    val message: String
)
