/*
 * Holds four integer values for one tier: exp_year and three point fields.
 */
package com.tortevan.official.network.api.dataModel

data class LevelData(
    val exp_year: Int,
    val point_back_use: Int,
    val point_back_back: Int,
    val point_gift: Int
)
