/*
 * Holds an id and an order number as strings.
 */
package com.tortevan.official.network.api.dataModel

data class ConnectedOrderData(
    val id: String,
    val order_no: String
)
