/*
 * A response that pairs a numeric code and a message with an OrderData payload.
 */
package com.tortevan.official.network.api.dataModel

data class CreateOrderResponse(
    val code: Int,
    val `data`: OrderData,
    val message: String
)
