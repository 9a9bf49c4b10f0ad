/*
 * Describes one year and month, with two integer lists named full and holiday.
 */
package com.tortevan.official.network.api.dataModel

data class MonthData(
    val full: List<Int>,
    val holiday: List<Int>,
    val month: Int,
    val year: Int
)
