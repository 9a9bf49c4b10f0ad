/*
 * Holds an order's number, amounts, point count and Google product identifier.
 */
package com.tortevan.official.network.api.dataModel

data class OrderData(
    val amount: Int,
    val google_product_id: String,
    val order_no: String,
    val payment: Int,
    val point: Int,
    val type: Int
)
