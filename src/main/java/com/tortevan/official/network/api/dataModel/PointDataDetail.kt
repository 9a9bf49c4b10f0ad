/*
 * Holds one dated point record with its amount and rent flag.
 */
package com.tortevan.official.network.api.dataModel

data class PointDataDetail(
        val date: String,
        val is_rent: Boolean,
        val point: Int,
        val title: Int
)
