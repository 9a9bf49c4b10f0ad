/*
 * Groups a level, its requirements and a VIP points count.
 */
package com.tortevan.official.network.api.dataModel

data class MyLevelData(
    val level: Level,
    val levelRequire: LevelRequire,
    val qualifications_vip_points: Int
)
