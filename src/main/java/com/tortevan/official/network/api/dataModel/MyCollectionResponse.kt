/*
 * Wraps collection data in a response with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class MyCollectionResponse(
    val code: Int,
    val data: MyCollectionData,
    val message: String
)
