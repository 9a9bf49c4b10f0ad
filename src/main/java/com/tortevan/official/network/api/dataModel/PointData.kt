/*
 * Pairs monthly point records with optional current totals and a time string.
 */
package com.tortevan.official.network.api.dataModel

data class PointData(
    val data: List<PointDataMonth>,
    val now: PointDataNow?,
    val time: String
)
