/*
 * Wraps one MonthData with an integer code and a message string.
 */
package com.tortevan.official.network.api.dataModel

data class MonthResponse(
    val code: Int,
    val data: MonthData,
    val message: String
)
