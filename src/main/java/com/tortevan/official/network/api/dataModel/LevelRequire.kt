/*
 * Holds a LevelRequireData for the loyalty and normal tiers only.
 */
package com.tortevan.official.network.api.dataModel

data class LevelRequire(
    val loyalty: LevelRequireData,
    val normal: LevelRequireData
)
