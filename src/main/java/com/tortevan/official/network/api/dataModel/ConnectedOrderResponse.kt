/*
 * Carries a numeric code and message with a typed ConnectedOrderData payload.
 */
package com.tortevan.official.network.api.dataModel

data class ConnectedOrderResponse(
    val code: Int,
    val data: ConnectedOrderData,
    val message: String
)
