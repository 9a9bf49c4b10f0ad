/*
 * A year, month and day date with an optional, nullable list of integer time values.
 */
package com.tortevan.official.network.api.dataModel

data class DayData(
        val day: Int,
        val month: Int,
        val time: List<Int>?,
        val year: Int
)
