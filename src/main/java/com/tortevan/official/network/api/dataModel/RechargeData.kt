/*
 * Describes one recharge option; isSelected is mutable and defaults to false.
 */
package com.tortevan.official.network.api.dataModel

data class RechargeData(
    val amount: Int,
    val google_product_id: String,
    val id: Int,
    val name: String,
    val point: Int,
    val type: Int,
    var isSelected: Boolean = false,
)
