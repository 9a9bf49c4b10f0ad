/*
 * Holds one LevelData for each of four tiers: comicists, loyalty, normal and precomicists.
 */
package com.tortevan.official.network.api.dataModel

data class Level(
    val comicists: LevelData,
    val loyalty: LevelData,
    val normal: LevelData,
    val precomicists: LevelData
)
