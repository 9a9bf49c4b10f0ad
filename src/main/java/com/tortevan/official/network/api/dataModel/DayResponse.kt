/*
 * A response that pairs a code and a message with a list of DayData entries.
 */
package com.tortevan.official.network.api.dataModel

data class DayResponse(
        val code: Int,
        val `data`: List<DayData>,
        val message: String
)
