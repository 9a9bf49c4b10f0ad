/*
 * Groups the point records listed under one month string.
 */
package com.tortevan.official.network.api.dataModel

data class PointDataMonth(
        val month: String,
        val record: List<PointDataDetail>
)
