/*
 * Short form of a space entry, with an id and the same space, date and integer status fields as
 * SpaceDetailData.
 */
package com.tortevan.official.network.api.dataModel

data class SpaceListData(
    val date: String,
    val id: Int,
    val space: String,
    val status: Int
)
